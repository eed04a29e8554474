/*
 * Supplies filter options to an adapter view such as a spinner, with one layout for the collapsed
 * selection and another for the dropdown rows. Both paths reuse the recycled view when one is
 * given, fetch the item by position from data, and put its title into the android.R.id.text1 view.
 * Only the dropdown rows show an icon.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.stats.cycling.FilterItem
import com.galvimex.onrewind.ui.bindings.ImageBindings

class FilterAdapter(
    @LayoutRes private val itemLayoutResId: Int,
    @LayoutRes private val dropdownItemLayoutResId: Int
) : BaseAdapter() {

    /**
     * Only assigning a new list triggers notifyDataSetChanged, after which the view asks again for
     * the count and items.
     */
    var data: List<FilterItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(parent?.context).inflate(itemLayoutResId, parent, false)
        }

        val item = getItem(position)
        val title = view.findViewById<TextView>(android.R.id.text1)
        title.text = item.title

        return view!!
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(parent?.context).inflate(dropdownItemLayoutResId, parent, false)
        }

        val item = getItem(position)
        val title = view.findViewById<TextView>(android.R.id.text1)
        title.text = item.title

        val icon = view.findViewById<ImageView>(R.id.icon)
        // Visibility is set in both directions because a recycled row may come from an item that
        // had an icon. Without a URL, GONE removes the icon from the layout.
        icon.visibility = if (item.iconUrl != null) View.VISIBLE else View.GONE
        item.iconUrl?.let { ImageBindings.loadIcon(icon, it) }
        return view
    }

    override fun getItem(position: Int): FilterItem = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = data.size
}
