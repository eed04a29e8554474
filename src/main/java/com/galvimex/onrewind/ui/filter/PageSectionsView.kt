/*
 * Base view for a horizontally paged picker of sections. The constructor inflates the subclass
 * layout, sets up a RecyclerView with a pager snap and a page indicator, and routes adapter item
 * clicks to onMarkerClicked. The close button, taps outside the items and taps on the view itself
 * each report onCloseClick and then call restoreOriginal. Becoming visible calls saveOriginal and
 * scrolls back to the first page. Subclasses supply the layout, the marker orientation and how
 * selections are handled.
 */
package com.galvimex.onrewind.ui.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.filter.SectionsRecyclerAdapter.MarkersOrientation
import com.galvimex.onrewind.ui.filter.entity.ChallengerSectionItem
import com.galvimex.onrewind.ui.filter.entity.MarkerTypeSelectionItem
import com.galvimex.onrewind.ui.filter.entity.PageSection
import com.galvimex.onrewind.ui.filter.entity.SectionItem
import com.galvimex.onrewind.ui.widget.OnRewindCirclePageIndicator

abstract class PageSectionsView<T : SectionItem> : ConstraintLayout {
    var callbacks: Callbacks<T>? = null

    /**
     * getMarkersOrientation and getLayoutResId are called while the base class is being
     * constructed, before subclass fields are set. Overrides must return their value without
     * reading subclass fields.
     */
    protected val itemsAdapter = SectionsRecyclerAdapter<T>(getMarkersOrientation())
    protected val pickerRecycler: RecyclerView
    protected val pickerPageIndicator: OnRewindCirclePageIndicator
    protected val closePicker: View

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, getLayoutResId(), this)
        // Making the view clickable lets taps on the background reach the close listener set
        // below, so they are not passed to views underneath.
        isClickable = true

        val snapHelper = PagerSnapHelper()
        pickerRecycler = findViewById(R.id.pickerRecycler)
        pickerRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        pickerRecycler.adapter = itemsAdapter
        (pickerRecycler.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        pickerPageIndicator = findViewById(R.id.pickerPageIndicator)
        pickerPageIndicator.setRecyclerView(pickerRecycler)
        snapHelper.attachToRecyclerView(pickerRecycler)

        closePicker = findViewById(R.id.closePicker)
        closePicker.setOnClickListener {
            callbacks?.onCloseClick()
            restoreOriginal()
        }
        itemsAdapter.onOutsideClickListener = {
            callbacks?.onCloseClick()
            restoreOriginal()
        }
        setOnClickListener {
            callbacks?.onCloseClick()
            restoreOriginal()
        }
        itemsAdapter.onSectionItemClickListener = object : SectionsRecyclerAdapter.OnSectionItemClickListener<T> {
            override fun onClick(item: T) {
                onMarkerClicked(item)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    fun setItems(items: List<PageSection<T>>) {
        itemsAdapter.setItems(items)
        // Refreshes the indicator after the items are replaced, so its page count follows the
        // adapter.
        pickerPageIndicator.notifyDataSetChanged()
    }

    open fun onMarkerClicked(item: T) {
    }

    protected open fun saveOriginal() {
    }

    protected open fun restoreOriginal() {
    }

    override fun setVisibility(visibility: Int) {
        // A snapshot is saved only on a change to VISIBLE from another state. Calling
        // setVisibility(VISIBLE) again while the picker is open does not overwrite the snapshot.
        if (this.visibility != visibility && visibility == View.VISIBLE) {
            saveOriginal()
            pickerRecycler.scrollToPosition(0)
        }
        super.setVisibility(visibility)
    }

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    protected abstract fun getMarkersOrientation(): MarkersOrientation

    /**
     * Returns the challenger first, then the marker type, and drops null slots. An empty filter
     * gives an empty list.
     */
    fun FilterItem.toList(): List<SectionItem> = listOfNotNull(challenger, markerType)

    interface Callbacks<T : SectionItem> {
        // selectedFilters is the selection as it stands after the click has been applied.
        fun onItemClicked(item: T, selectedFilters: List<T>)
        fun onConfirm(appliedFilters: List<T>)
        fun onCloseClick()
    }

    /**
     * A mutable holder with one slot for each filter kind, so each kind has at most one selected
     * item.
     */
    data class FilterItem(
        var challenger: ChallengerSectionItem? = null,
        var markerType: MarkerTypeSelectionItem? = null
    )
}
