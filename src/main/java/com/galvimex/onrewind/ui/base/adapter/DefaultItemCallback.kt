/*
 * Compares list items for DiffUtil: two items are the same item only if they are the same
 * instance, and have the same contents when equals returns true.
 */
package com.galvimex.onrewind.ui.base.adapter

import androidx.recyclerview.widget.DiffUtil

open class DefaultItemCallback<DATA> : DiffUtil.ItemCallback<DATA>() {

    override fun areItemsTheSame(oldItem: DATA & Any, newItem: DATA & Any): Boolean = oldItem === newItem

    override fun areContentsTheSame(oldItem: DATA & Any, newItem: DATA & Any): Boolean = oldItem == newItem
}
