/*
 * Places player markers on a pitch-shaped container using fractional coordinates. Setting data
 * makes the number of children match the list, binds each item to its child and stores the item as
 * that child's tag. onLayout reads the tag to centre the child at width * positionX, height *
 * positionY. isHomeLayout scales the container and every child by -1 around their centres, so an
 * away side is mirrored while each marker, flipped twice, reads the right way round.
 */
package com.galvimex.onrewind.ui.stats.football.lineups.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galvimex.onrewind.ui.stats.football.lineups.entity.PlayerInfoUI

class LineupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isHomeLayout = true
        set(value) {
            field = value
            scaleX = layoutScale
            scaleY = layoutScale
            requestLayout()
        }

    /**
     * populateViews must run before bindData, which indexes children that only exist once
     * populateViews has added them.
     */
    var data = listOf<PlayerInfoUI>()
        set(value) {
            field = value
            populateViews()
            bindData()
            requestLayout()
        }

    private fun populateViews() {
        if (childCount > data.size) {
            // Extra children are removed from the end, so child i keeps matching data[i].
            removeViews(data.size, childCount - data.size)
        }
        if (childCount < data.size) {
            (childCount + 1..data.size).forEach {
                val view = LineupItemView(context)
                addView(view, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ))
            }
        }
    }
    private fun bindData() {
        data.forEachIndexed { index, item ->
            val view = getChildAt(index) as? LineupItemView
            view?.data = item
            // onLayout casts every child's tag to PlayerInfoUI, so each child needs its tag set
            // here.
            view?.tag = item
        }
    }

    // The away layout is mirrored on both axes
    private val layoutScale: Float
        get() = if (isHomeLayout) 1f else -1f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A centre pivot lets the -1 scale mirror the container in place instead of around its
        // top-left corner.
        pivotX = w / 2f
        pivotY = h / 2f
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        (0 until childCount).forEach {
            val view = getChildAt(it)
            // Each child flips around its own centre, which undoes the container's mirroring of
            // the marker's content while its position stays mirrored.
            view.pivotX = view.measuredWidth / 2f
            view.pivotY = view.measuredHeight / 2f
            view.scaleX = layoutScale
            view.scaleY = layoutScale
            val playerInfoUI = view.tag as PlayerInfoUI
            // Example: width 1000, positionX 0.25 and measuredWidth 40 give centerX 250 and startX
            // 230, so the child spans 230 to 270.
            val centerX = width * playerInfoUI.positionX
            val centerY = height * playerInfoUI.positionY
            val startX = (centerX - view.measuredWidth / 2).toInt()
            val startY = (centerY - view.measuredHeight / 2).toInt()
            view.layout(startX, startY, startX + view.measuredWidth, startY + view.measuredHeight)
        }
    }
}
