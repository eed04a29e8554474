package com.galvimex.onrewind.ui.base.adapter

import androidx.annotation.LayoutRes

/**
 * Used to provide easy and generic way to load multiple layout cell in one ViewHolder.
 * This class hold the data then based on the layoutId the determine directly the layout and the data to display.
 */
open class Cell<DATA>(
    val id: String,
    val data: DATA,
    @LayoutRes val layoutResId: Int
)
