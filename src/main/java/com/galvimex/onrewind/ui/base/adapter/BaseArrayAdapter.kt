package com.galvimex.onrewind.ui.base.adapter

import android.view.View
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Custom [BaseArrayAdapter] extending from [ListAdapter] provided by the Google android jetpack library
 * this version relies on the [DiffUtil] and its callbacks to provide performant way to monitor data changes.
 *
 * The version also makes sure to provide link between the ViewHolder and childs views (used while click management)
 *
 */
abstract class BaseArrayAdapter<DATA, HOLDER : RecyclerView.ViewHolder>(
    config: AsyncDifferConfig<DATA> = getDefaultAsyncDifferConfig()
) : ListAdapter<DATA, HOLDER>(config) {

    var itemClickListener: (ClickItem<DATA>) -> Unit = {}

    override fun onBindViewHolder(holder: HOLDER, position: Int) {
        onBind(holder, position)
        // The holder is stored in the view tag so the shared listener can find its position at
        // click time.
        if (hasInnerClickListener) {
            holder.itemView.tag = holder
            holder.itemView.setOnClickListener(innerClickListener)
        }
    }

    abstract fun onBind(holder: HOLDER, position: Int)

    /**
     * Made public so callers outside the adapter can read items by position.
     */
    public override fun getItem(position: Int): DATA {
        return super.getItem(position)
    }

    /**
     * Override to return false when subclasses handle clicks themselves; no root listener is then
     * attached.
     */
    open val hasInnerClickListener: Boolean
        get() = true

    private val innerClickListener = View.OnClickListener { view ->
        val holder = view.tag as RecyclerView.ViewHolder
        // Read at click time rather than captured at bind time, because items can move after
        // binding.
        val position = holder.adapterPosition

        // A negative position means the holder is no longer bound, for example during removal, so
        // the click is ignored.
        if (position >= 0) {
            val context = holder.itemView.context
            val item = getItem(position)

            val clickedItem = ClickItem(context, holder, position, item)

            itemClickListener.invoke(clickedItem)
        }
    }

    companion object {

        @JvmStatic
        fun <DATA> getDefaultAsyncDifferConfig(
            callback: DiffUtil.ItemCallback<DATA> = DefaultItemCallback()
        ): AsyncDifferConfig<DATA> {
            return AsyncDifferConfig.Builder(callback).build()
        }
    }
}
