/*
 * Adds a thickness, read from the ArcView styled attribute, to the round-button base for
 * arc-shaped subclasses to draw with.
 */
package com.galvimex.onrewind.mediacontroller.view.buttons

import android.content.Context
import android.util.AttributeSet

import com.galvimex.onrewind.R

abstract class ArcView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyle: Int = 0
) : ControlView(context, attrs, defStyleAttr, defStyle) {

    var thikness = 100.0f

    init {
        with(context.obtainStyledAttributes(attrs, R.styleable.ArcView, defStyleAttr, defStyle)) {
            // Falls back to 100 pixels when the attribute is not set in the layout or style.
            thikness = getDimension(R.styleable.ArcView_controlArcButtonThikness, 100.0f)
            recycle()
        }
    }

}
