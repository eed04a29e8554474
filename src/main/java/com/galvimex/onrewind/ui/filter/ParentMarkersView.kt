/*
 * Picker of marker sections that lays out markers horizontally and keeps no selection to save or
 * restore. A click reports the single item as both the selection and the confirmed filter, so
 * choosing a marker applies it at once.
 */
package com.galvimex.onrewind.ui.filter

import android.content.Context
import android.util.AttributeSet
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.filter.SectionsRecyclerAdapter.MarkersOrientation
import com.galvimex.onrewind.ui.filter.entity.MarkerSectionItem

class ParentMarkersView : PageSectionsView<MarkerSectionItem> {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    override fun getLayoutResId(): Int = R.layout.onrewind_view_page_sections_period

    override fun getMarkersOrientation(): MarkersOrientation = MarkersOrientation.HORIZONTAL

    override fun onMarkerClicked(item: MarkerSectionItem) {
        val list = listOf(item)
        // onItemClicked is always called before onConfirm.
        callbacks?.onItemClicked(item, list)
        callbacks?.onConfirm(list)
    }

}
