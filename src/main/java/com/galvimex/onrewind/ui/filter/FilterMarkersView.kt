/*
 * Filter picker that holds at most one challenger and one marker type. Each marker click toggles
 * the matching slot, pushes the current filter to the adapter and reports it. The submit button
 * confirms the current list. The base class calls saveOriginal when the view turns visible and
 * restoreOriginal on any close, so a selection that was never submitted is rolled back to the
 * state it had when the picker opened.
 */
package com.galvimex.onrewind.ui.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.filter.SectionsRecyclerAdapter.MarkersOrientation
import com.galvimex.onrewind.ui.filter.entity.ChallengerSectionItem
import com.galvimex.onrewind.ui.filter.entity.MarkerTypeSelectionItem
import com.galvimex.onrewind.ui.filter.entity.SectionItem

class FilterMarkersView : PageSectionsView<SectionItem> {
    private val originalFilter: FilterItem = FilterItem()
    private val filterItem: FilterItem = FilterItem()

    private val submit: View

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        submit = findViewById(R.id.submit)
        submit.visibility = View.VISIBLE
        submit.setOnClickListener {
            // Submits the current selection, challenger first, without changing the saved
            // snapshot. A later close therefore still restores the state from when the picker
            // opened.
            callbacks?.onConfirm(filterItem.toList())
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    override fun getLayoutResId(): Int = R.layout.onrewind_view_page_sections_filter

    override fun getMarkersOrientation(): MarkersOrientation = MarkersOrientation.VERTICAL

    override fun onMarkerClicked(item: SectionItem) {
        // Clicking the already selected item clears the selection
        if (item is ChallengerSectionItem) {
            // Items are matched by id, not by instance, so an item with the same id taken from a
            // freshly loaded list also clears the selection.
            filterItem.challenger = item.takeUnless { filterItem.challenger?.id == item.id }
        } else if (item is MarkerTypeSelectionItem) {
            filterItem.markerType = item.takeUnless { filterItem.markerType?.id == item.id }
        }
        itemsAdapter.changeFilter(filterItem)
        callbacks?.onItemClicked(item, filterItem.toList())
    }

    override fun saveOriginal() {
        originalFilter.run {
            challenger = filterItem.challenger
            markerType = filterItem.markerType
        }
    }

    override fun restoreOriginal() {
        filterItem.run {
            challenger = originalFilter.challenger
            markerType = originalFilter.markerType
        }
        itemsAdapter.changeFilter(filterItem)
    }
}
