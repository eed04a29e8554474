/*
 * Error page that inflates the error layout into a vertical, centred LinearLayout and forwards
 * taps on its retry and close texts to optional listeners. setErrorMessage takes a string resource
 * id, not text.
 */
package com.galvimex.onrewind.ui.errorscreen

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galvimex.onrewind.R

class ErrorScreenView : LinearLayout {

    var onCloseClickListener: OnCloseClickListener? = null
    var onRetryClickListener: OnRetryClickListener? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        View.inflate(context, R.layout.onrewind_page_error, this)

        // The listener fields are read when the click happens, so they can be set or replaced
        // after construction. While a listener is null, the tap does nothing.
        findViewById<TextView>(R.id.retry).setOnClickListener {
            onRetryClickListener?.onClick()
        }

        findViewById<TextView>(R.id.close).setOnClickListener {
            onCloseClickListener?.onClose()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    fun setErrorMessage(errorMsg: Int) = findViewById<TextView>(R.id.errorMessage).setText(errorMsg)

    fun interface OnCloseClickListener {
        fun onClose()
    }

    fun interface OnRetryClickListener {
        fun onClick()
    }
}
