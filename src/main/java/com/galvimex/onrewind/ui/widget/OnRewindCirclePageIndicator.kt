/*
 * Draws a centred row of outlined dots, one per adapter item of the attached RecyclerView, and
 * fills the dot of the page in view. Count and position are read from the RecyclerView on every
 * draw. A scroll listener redraws the row whenever the scroll state changes. Visibility is only
 * recomputed in notifyDataSetChanged, so callers must call it after the item count changes.
 */
package com.galvimex.onrewind.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.onrewind.R

/**
 * One dot per page of a paging RecyclerView (one item a page), the current page's dot filled.
 * Hidden while there is a single page or none.
 */
class OnRewindCirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var recyclerView: RecyclerView? = null
    private val radius = resources.getDimension(R.dimen.onrewind_page_indicator_radius)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.onrewind_page_indicator)
    }

    private val pageCount: Int
        get() = recyclerView?.adapter?.itemCount ?: 0

    /**
     * Prefers the first fully visible item and falls back to the first partly visible one; with no
     * LinearLayoutManager, no items or NO_POSITION the result is 0.
     */
    private val currentPage: Int
        get() = (recyclerView?.layoutManager as? LinearLayoutManager)
            ?.let { manager ->
                manager.findFirstCompletelyVisibleItemPosition()
                    .takeIf { it != RecyclerView.NO_POSITION }
                    ?: manager.findFirstVisibleItemPosition()
            }
            ?.coerceAtLeast(0) ?: 0

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                invalidate()
            }
        })
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        visibility = if (pageCount > 1) VISIBLE else INVISIBLE
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount
        if (count <= 1) return
        val step = radius * 4
        // Centres the row. For example, radius 4 with three pages in a width of 100 gives a step
        // of 16 and centres at 34, 50 and 66.
        val startX = (width - step * (count - 1)) / 2
        val cy = height / 2f
        val current = currentPage
        for (page in 0 until count) {
            paint.style = if (page == current) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(startX + step * page, cy, radius, paint)
        }
    }
}
