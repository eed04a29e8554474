package com.galvimex.onrewind.ui.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Kind of view holder that manipulate generic data.
 */
abstract class BindableViewHolder<T>(root: View) : RecyclerView.ViewHolder(root) {

    /**
     * Bind the generic [data] to the layout.
     */
    fun bind(data: Any) {
        // The cast is unchecked; a mismatched type fails when onBind first uses the value as T,
        // not here.
        @Suppress("UNCHECKED_CAST")
        onBind(data as T)
    }

    protected abstract fun onBind(data: T)
}
