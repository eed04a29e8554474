package com.galvimex.onrewind.ui.base.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * Wrapper containing all the information required for [BaseArrayAdapter] click managment
 */
class ClickItem<T>(
    val context: Context,
    val holder: RecyclerView.ViewHolder,
    val position: Int,
    val item: T
)
