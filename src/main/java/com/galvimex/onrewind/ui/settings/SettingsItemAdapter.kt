/*
 * Shows selectable values as single text rows. The selected row is marked by the activated state.
 * The text color list is set once per holder when it is created. After that, binding only toggles
 * isActivated, and the color follows from it. Rows are matched by data, so a change in selection
 * updates the existing row.
 */
package com.galvimex.onrewind.ui.settings

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.BaseArrayAdapter
import com.galvimex.onrewind.ui.util.getAttrColor

class SettingsItemAdapter : BaseArrayAdapter<SettingsItem<*>, SettingsItemAdapter.SettingsItemHolder>(
        BaseArrayAdapter.getDefaultAsyncDifferConfig<SettingsItem<*>>(SettingsItemDiffCallback())) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsItemHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.onrewind_settings_list_item, parent, false)
        val holder = SettingsItemHolder(root)
        // Built per holder, not per bind, because the colors depend only on the parent's theme.
        holder.text.setTextColor(createColorStateList(parent.context))
        return holder
    }

    override fun onBind(holder: SettingsItemHolder, position: Int) {
        getItem(position).let {
            holder.text.text = it.buildDescription(holder.text.context)
            // Activated turns the text the accent color; otherwise it stays white.
            holder.text.isActivated = it.isSelected
        }
    }

    private class SettingsItemDiffCallback: DiffUtil.ItemCallback<SettingsItem<*>>() {

        /**
         * Identity is the data value, so a row whose selection changes is seen as the same item.
         */
        override fun areItemsTheSame(oldItem: SettingsItem<*>, newItem: SettingsItem<*>) =
                oldItem.data == newItem.data

        /**
         * Differs when isSelected changes, so the rows that gain or lose selection are rebound.
         */
        override fun areContentsTheSame(oldItem: SettingsItem<*>, newItem: SettingsItem<*>) =
                oldItem == newItem
    }

    class SettingsItemHolder(root: View) : RecyclerView.ViewHolder(root) {
        val text: TextView = root.findViewById(R.id.text)
    }

    private companion object {

        /**
         * The first matching entry wins, so the empty set, which matches any state, must come last
         * as the default.
         */
        private val states = arrayOf(
                intArrayOf(android.R.attr.state_activated),
                intArrayOf()
        )

        private fun createColorStateList(context: Context): ColorStateList {
            val activeColor = context.getAttrColor(R.attr.colorAccent)
            val defaultColor = Color.WHITE

            // The colors line up with states: accent when activated, white otherwise.
            return ColorStateList(states, intArrayOf(activeColor, defaultColor))
        }
    }
}
