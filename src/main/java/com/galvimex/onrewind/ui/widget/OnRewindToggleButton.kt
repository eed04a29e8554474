/*
 * A horizontal row of equally wide labels built from a list of options, with at most one
 * activated. setOptions rebuilds the children and activates the first option flagged as selected,
 * without calling the listener. Tapping a different label activates it and hands its data to the
 * listener.
 */
package com.galvimex.onrewind.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galvimex.onrewind.R

/**
 * A row of labels of which one is selected (activated); a tap on another selects it and hands its
 * data to the listener.
 */
class OnRewindToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var options: List<Option> = emptyList()
    private var listener: ((data: Any?) -> Unit)? = null

    var selectedOption: Option? = null
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setOptions(options: List<Option>) {
        this.options = options
        removeAllViews()
        options.forEach { option ->
            addView(TextView(context).apply {
                text = option.label
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColorStateList(context, R.color.onrewind_toggle_text))
                setBackgroundResource(R.drawable.onrewind_toggle_background)
                setOnClickListener { select(option) }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        showSelected(options.firstOrNull { it.isSelected })
    }

    fun setOnOptionSelectedListener(listener: (data: Any?) -> Unit) {
        this.listener = listener
    }

    private fun select(option: Option) {
        // Option is a data class, so a tapped option equal in data, label and flag to the current
        // one counts as already selected and is ignored.
        if (option != selectedOption) {
            showSelected(option)
            listener?.invoke(option.data)
        }
    }

    private fun showSelected(option: Option?) {
        selectedOption = option
        // Options are matched to children by index, which relies on setOptions having added
        // exactly one child per option.
        options.forEachIndexed { index, it -> getChildAt(index).isActivated = it == option }
    }
}
