/*
 * Shows pages of SectionItem, each page as one RecyclerView item with a top row and a bottom row
 * of picker cells. setItems rebuilds every page with isSelected recomputed from filterItem and
 * submits the result. changeFilter stores a new filter and re-runs setItems on currentList. onBind
 * splits each page's items into the two rows by orientation and fills them through bindItems. Cell
 * clicks go to onSectionItemClickListener, and clicks on the page view go to
 * onOutsideClickListener.
 */
package com.galvimex.onrewind.ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.BaseArrayAdapter
import com.galvimex.onrewind.ui.bindings.ImageBindings
import com.galvimex.onrewind.ui.filter.entity.ChallengerSectionItem
import com.galvimex.onrewind.ui.filter.entity.FillerSectionItem
import com.galvimex.onrewind.ui.filter.entity.MarkerTypeSelectionItem
import com.galvimex.onrewind.ui.filter.entity.PageSection
import com.galvimex.onrewind.ui.filter.entity.SectionItem
import com.galvimex.onrewind.ui.util.generateViews
import androidx.recyclerview.widget.DiffUtil

class SectionsRecyclerAdapter<T : SectionItem>(
    val orientation: MarkersOrientation
) : BaseArrayAdapter<PageSection<T>, SectionsRecyclerAdapter.SectionViewHolder>(
    getDefaultAsyncDifferConfig(PageCallback<T>())
) {
    /**
     * Read by setItems when it recomputes isSelected, and replaced by changeFilter.
     */
    private var filterItem: PageSectionsView.FilterItem? = null

    var onSectionItemClickListener: OnSectionItemClickListener<T>? = null

    var onOutsideClickListener: () -> Unit = {}

    fun changeFilter(filterItem: PageSectionsView.FilterItem?) {
        this.filterItem = filterItem
        // The copies differ only in isSelected, so PageCallback keeps the same pages and rebinds
        // those whose selection changed.
        setItems(currentList)
    }

    fun setItems(pageItems: List<PageSection<T>>?) {
        val items = mutableListOf<PageSection<T>>()
        // A null list submits an empty list.
        if (pageItems != null) {
            for (page in pageItems) {
                val selectedItems = page.items.map {
                    // Only challenger and marker-type items carry selection. An item is selected
                    // when its id equals the filter's matching id, so at most that one item of
                    // each kind is marked.
                    when (it) {
                        is ChallengerSectionItem -> it.copy(isSelected = filterItem?.challenger?.id == it.id)
                        is MarkerTypeSelectionItem -> it.copy(isSelected = filterItem?.markerType?.id == it.id)
                        else -> it
                    }
                }
                // The map widens the element type to SectionItem, so the list is cast back. Each
                // copy keeps its item's class, so the elements still match T.
                @Suppress("UNCHECKED_CAST")
                items.add(page.copy(items = selectedItems as List<T>))
            }
        }
        submitList(items.toList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val root = inflater.inflate(R.layout.onrewind_pager_item_picker_section, parent, false)

        return SectionViewHolder(root)
    }

    override fun onBind(holder: SectionViewHolder, position: Int) {
        // Taps on the page itself, outside any cell, reach onOutsideClickListener.
        holder.itemView.setOnClickListener { onOutsideClickListener() }
        val item = getItem(position)

        // Horizontal fills the top row first. For example, 6 items give 4 on top and 2 below, and
        // items past the eighth are not shown.
        val (topItems, bottomItems) = if (orientation == MarkersOrientation.HORIZONTAL) {
            val top = item.items.take(ITEMS_PER_ROW)
            val bottom = item.items.drop(ITEMS_PER_ROW).take(ITEMS_PER_ROW)
            top to bottom
        } else {
            // Vertical: even-indexed items go to the top row, odd-indexed to the bottom row
            val top = item.items.filterIndexed { index, _ -> index % 2 == 0 }.take(ITEMS_PER_ROW)
            var bottom: List<SectionItem> = item.items.filterIndexed { index, _ -> index % 2 == 1 }.take(ITEMS_PER_ROW)
            // With 5 items, indices 0, 2 and 4 go on top and 1 and 3 below, so the bottom gets a
            // filler. With 1 item the bottom stays empty and is hidden.
            if (top.size != bottom.size && bottom.isNotEmpty()
            ) {
                // The bottom row is now the same size as the top row, which has at most one extra
                // item.
                bottom = bottom + FillerSectionItem("fill", 1)
            }
            top to bottom
        }

        holder.topContainer.bindItems(topItems, true)
        holder.bottomContainer.bindItems(bottomItems, false)
        holder.bottomContainer.visibility = if (bottomItems.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Asks generateViews for items.size cells, inflating a picker cell when one is needed, then
     * binds each cell by index.
     */
    private fun LinearLayout.bindItems(items: List<SectionItem>, isTopLine: Boolean) {
        generateViews(items.size, { parent ->
            parent.addView(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.onrewind_list_item_picker_item, parent, false)
            )
        }) { index, itemView ->
            val item = items[index]
            val markerType = (item as? MarkerTypeSelectionItem)?.markerType

            // Only a MarkerTypeSelectionItem can be disabled. Other items stay enabled at full
            // opacity.
            val isMarkerEnabled = markerType?.isEnabled ?: true
            itemView.isEnabled = isMarkerEnabled
            itemView.alpha = if (isMarkerEnabled) 1f else 0.2f

            if (item is FillerSectionItem) {
                // INVISIBLE keeps the filler's space so the cells line up.
                itemView.visibility = View.INVISIBLE
            } else {
                itemView.visibility = View.VISIBLE
                val icon = itemView.findViewById<ImageView>(R.id.icon)
                val text = itemView.findViewById<TextView>(R.id.text)
                val separator = itemView.findViewById<View>(R.id.separatorLine)
                separator.visibility = if (item is ChallengerSectionItem) View.VISIBLE else View.GONE
                separator.setPadding(
                    separator.paddingLeft,
                    separator.paddingTop,
                    separator.paddingRight,
                    separator.paddingBottom
                )

                // The item margin becomes the separator's top padding in the top row and its
                // bottom padding in the bottom row.
                val margin = itemView.resources.getDimensionPixelSize(R.dimen.onrewind_picker_item_margin)
                val topMargin = if (isTopLine) margin else 0
                val bottomMargin = if (!isTopLine) margin else 0
                separator.setPadding(
                    separator.paddingLeft,
                    topMargin,
                    separator.paddingRight,
                    bottomMargin
                )
                itemView.isActivated = item.isSelected
                ImageBindings.loadIcon(icon, item.iconUrl, item.defaultIconResId)
                text.text = item.name ?: text.context.getString(item.defaultTextResId)
                itemView.tag = this@SectionsRecyclerAdapter
                // The cast to T holds because every non-filler item here came from a
                // PageSection<T>.
                itemView.setOnClickListener { onSectionItemClickListener?.onClick(item as T) }
            }
        }
    }

    class SectionViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val topContainer: LinearLayout = root.findViewById(R.id.topContainer)
        val bottomContainer: LinearLayout = root.findViewById(R.id.bottomContainer)
    }

    /**
     * Pages have no id, so two pages are the same when their item ids match position by position.
     * Their contents match only when every item is equal.
     */
    class PageCallback<T : SectionItem> : DiffUtil.ItemCallback<PageSection<T>>() {
        override fun areItemsTheSame(oldItem: PageSection<T>, newItem: PageSection<T>): Boolean {
            if (oldItem.items.size != newItem.items.size) return false

            for (i in oldItem.items.indices) {
                if (oldItem.items[i].id != newItem.items[i].id) return false
            }

            return true
        }

        override fun areContentsTheSame(oldItem: PageSection<T>, newItem: PageSection<T>): Boolean {
            if (oldItem.items.size != newItem.items.size) return false

            for (i in oldItem.items.indices) {
                if (oldItem.items[i] != newItem.items[i]) return false
            }

            return true
        }
    }

    override val hasInnerClickListener: Boolean = false

    /**
     * Contravariant, so a listener for SectionItem also serves an adapter of any subtype.
     */
    interface OnSectionItemClickListener<in T : SectionItem> {
        fun onClick(item: T)
    }

    enum class MarkersOrientation {
        HORIZONTAL, VERTICAL
    }

    private companion object {
        /**
         * Caps each row, so a page shows at most eight items.
         */
        private const val ITEMS_PER_ROW = 4
        private const val TOTAL_ROW_WEIGHT = 24
        private const val ITEM_WEIGHT = 6
    }
}
