/*
 * DiffUtil rules for RecyclerView cells. Comparing layouts as well as ids keeps cells of different
 * views from being matched as one moved item. The content check relies entirely on the data's
 * equals.
 */
package com.galvimex.onrewind.ui.base.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Cells are the same item when they have the same id and layout, and the same content when their
 * data are equal.
 */
class CellItemCallback : DiffUtil.ItemCallback<Cell<*>>() {

    override fun areItemsTheSame(oldItem: Cell<*>, newItem: Cell<*>): Boolean =
        oldItem.id == newItem.id && oldItem.layoutResId == newItem.layoutResId

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Cell<*>, newItem: Cell<*>): Boolean = oldItem.data == newItem.data
}
