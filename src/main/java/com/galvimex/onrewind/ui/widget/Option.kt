package com.galvimex.onrewind.ui.widget

/**
 * One choice of an OnRewindToggleButton: the shown label and the data handed to its listener.
 */
data class Option(
    val data: Any?,
    val label: String,
    val isSelected: Boolean
)
