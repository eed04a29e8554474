/*
 * Shows a flat list of SectionItem in a RecyclerView with two row kinds. Filler rows stay empty,
 * and regular rows show an icon, a name and the selected state. getItemViewType returns a layout
 * resource id, which onCreateViewHolder inflates directly and also uses to pick the holder class.
 * Every row shares one click listener, which finds its holder through the view tag and reports a
 * ClickItem to itemClickListener.
 */
package com.galvimex.onrewind.ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.BaseArrayAdapter
import com.galvimex.onrewind.ui.base.adapter.ClickItem
import com.galvimex.onrewind.ui.bindings.ImageBindings
import com.galvimex.onrewind.ui.filter.entity.FillerSectionItem
import com.galvimex.onrewind.ui.filter.entity.SectionItem

class SectionItemRecyclerAdapter :
    BaseArrayAdapter<SectionItem, RecyclerView.ViewHolder>(getDefaultAsyncDifferConfig(SectionCallback())) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val root = inflater.inflate(viewType, parent, false)

        // The view type is the layout id itself, so only the filler layout yields a
        // FillerViewHolder.
        return if (viewType == R.layout.onrewind_list_item_picker_filler)
            FillerViewHolder(root)
        else
            SectionItemViewHolder(root)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // Filler holders have no views to fill, so only regular rows are bound.
        if (holder is SectionItemViewHolder) {
            val itemView = holder.itemView
            itemView.isActivated = item.isSelected
            ImageBindings.loadIcon(holder.icon, item.iconUrl, item.defaultIconResId)
            // A null name falls back to the string resource, so defaultTextResId must be a valid
            // id for unnamed items.
            holder.text.text = item.name ?: holder.text.context.getString(item.defaultTextResId)
            // The tag lets the single shared listener reach this holder.
            itemView.tag = holder

            itemView.setOnClickListener(sectionItemClickListener)
        }
    }

    override fun getItemViewType(position: Int) =
        if (getItem(position) is FillerSectionItem)
            R.layout.onrewind_list_item_picker_filler
        else
            R.layout.onrewind_list_item_picker_item

    class SectionItemViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val icon: ImageView = root.findViewById(R.id.icon)
        val text: TextView = root.findViewById(R.id.text)
    }

    class FillerViewHolder(root: View) : RecyclerView.ViewHolder(root)

    override val hasInnerClickListener = false

    private val sectionItemClickListener = View.OnClickListener {
        val holder = it.tag as RecyclerView.ViewHolder
        val position = holder.adapterPosition

        // adapterPosition is negative while the row has no current adapter position, and such
        // clicks are dropped before getItem is called.
        if (position >= 0) {
            val adapter = this@SectionItemRecyclerAdapter
            val clickItem =
                ClickItem(holder.itemView.context, holder, position, adapter.getItem(position))
            itemClickListener.invoke(clickItem)
        }
    }
}
