package com.galvimex.onrewind.ui.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil

/**
 * Custom [BaseBindingAdapter] extending from [androidx.recyclerview.widget.ListAdapter] provided by the Google android jetpack library
 * this version relies on the [androidx.recyclerview.widget.DiffUtil] and its callbacks to provide performant way to monitor data changes.
 *
 */
abstract class BaseBindingAdapter(
    config: AsyncDifferConfig<Cell<*>> = getDefaultCellAsyncDifferConfig()
) : BaseArrayAdapter<Cell<*>, BindableViewHolder<*>>(config) {

    override fun onBind(holder: BindableViewHolder<*>, position: Int) {
        // Throws if a cell's data is null, even though Cell allows a nullable DATA.
        holder.bind(getItem(position).data!!)
    }

    /**
     * The view type is the layout resource id, so inflation needs no mapping from type to layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, @LayoutRes viewType: Int): BindableViewHolder<*> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return createHolder(view, viewType)
    }

    abstract fun createHolder(view: View, @LayoutRes viewType: Int): BindableViewHolder<*>

    /**
     * Returning the layout id means cells that share a layout share a view type and recycle
     * together.
     */
    override fun getItemViewType(position: Int) = getItem(position).layoutResId

    companion object {

        @JvmStatic
        fun getDefaultCellAsyncDifferConfig(
            callback: DiffUtil.ItemCallback<Cell<*>> = CellItemCallback()
        ): AsyncDifferConfig<Cell<*>> {
            return AsyncDifferConfig.Builder(callback).build()
        }
    }
}
