/*
 * DiffUtil rules for section items. Because content equality covers the selection, toggling a
 * selection rebinds the row in place instead of removing and reinserting it.
 */
package com.galvimex.onrewind.ui.filter

import androidx.recyclerview.widget.DiffUtil
import com.galvimex.onrewind.ui.filter.entity.SectionItem

/**
 * Section items are the same item when their ids match, and the same content when equal (which
 * includes the selection).
 */
class SectionCallback : DiffUtil.ItemCallback<SectionItem>() {

    override fun areItemsTheSame(oldItem: SectionItem, newItem: SectionItem): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: SectionItem, newItem: SectionItem): Boolean = oldItem == newItem
}
