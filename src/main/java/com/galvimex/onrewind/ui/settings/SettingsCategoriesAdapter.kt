/*
 * Shows the settings categories as a list with a label and a description. The view type is a
 * layout resource id: onCreateViewHolder inflates that layout directly. The help category gets its
 * own layout, and every other category shares one. Rows are diffed by category type, so a changed
 * track refreshes its existing row.
 */
package com.galvimex.onrewind.ui.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.BaseArrayAdapter

class SettingsCategoriesAdapter : BaseArrayAdapter<SettingsCategoryItem<*>, SettingsCategoriesAdapter.SettingsCategoryViewHolder>(
    BaseArrayAdapter.getDefaultAsyncDifferConfig(SettingsCategoryCallback())) {

    override fun getItemViewType(position: Int) =
            when (getItem(position).type) {
                // Both layouts must contain title and desc views, since the holder looks up both
                // for every row.
                SettingCategory.HELP -> R.layout.onrewind_settings_list_item_category_tutorial
                else -> R.layout.onrewind_settings_list_item_category
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsCategoryViewHolder {
        // viewType is already the layout id from getItemViewType, so no mapping is needed.
        val root = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return SettingsCategoryViewHolder(root)
    }

    override fun onBind(holder: SettingsCategoryViewHolder, position: Int) {
        val item = getItem(position)
        holder.title.setText(item.label)
        // The description is built on each bind with the view's context, so its strings follow
        // that context's resources.
        holder.desc.text = item.buildDescription(holder.desc.context)
    }

    class SettingsCategoryViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val title: TextView = root.findViewById(R.id.title)
        val desc: TextView = root.findViewById(R.id.desc)
    }

    private class SettingsCategoryCallback: DiffUtil.ItemCallback<SettingsCategoryItem<*>>() {

        /**
         * A row is identified by its category alone, so two items of the same type in one list
         * count as the same row.
         */
        override fun areItemsTheSame(oldItem: SettingsCategoryItem<*>, newItem: SettingsCategoryItem<*>) =
                oldItem.type == newItem.type

        /**
         * Compares type, label and data through equals, so a new selected track makes the row
         * rebind.
         */
        override fun areContentsTheSame(oldItem: SettingsCategoryItem<*>, newItem: SettingsCategoryItem<*>) =
                oldItem == newItem
    }
}
