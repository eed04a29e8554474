/*
 * Vertical LinearLayoutManager that sizes the RecyclerView to its content. onMeasure calls
 * measureScrapChild for every adapter position, which writes that item's size into the shared
 * mMeasuredDimension array, and then adds the results up along the orientation. Exact width or
 * height specs from the parent override the computed values.
 */
package at.dordanix.android.Helpers

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomLinearLayoutManager(val context: Context, val itemSize: Int) : LinearLayoutManager(context, VERTICAL, false) {
    /**
     * Measures every item so the list takes the size of its content
     */
    private val mMeasuredDimension = IntArray(2)
    private var customItemCount: Int = 0

    fun setCustomItemCount(c: Int) {
        customItemCount = c
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State,
                           widthSpec: Int, heightSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)
        val widthSize = View.MeasureSpec.getSize(widthSpec)
        val heightSize = View.MeasureSpec.getSize(heightSpec)
        var width = 0
        var height = 0

        if (itemCount == 0) {
            width =  0
            height = 0
        } else {
            // Sums each item's size along the scrolling axis and takes the cross-axis size from
            // item 0 only; for example, vertical items 40, 50 and 60 pixels tall with no margins
            // give height 150 and the first item's width.
            for (i in 0 until itemCount) {
                measureScrapChild(
                    recycler,
                    i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension
                )

                if (orientation == HORIZONTAL) {
                    width += mMeasuredDimension[0]
                    if (i == 0) {
                        height = mMeasuredDimension[1]
                    }
                } else {
                    height += mMeasuredDimension[1]
                    if (i == 0) {
                        width = mMeasuredDimension[0]
                    }
                }
            }
        }
        // Only EXACTLY specs replace the content size; AT_MOST and UNSPECIFIED keep the summed
        // value even when it exceeds the given size.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize
        }

        setMeasuredDimension(width, height)
    }

    /**
     * Gets a view for the position, measures it against the parent spec less this manager's
     * padding, stores its size plus margins, then returns it to the recycler.
     */
    private fun measureScrapChild(recycler: RecyclerView.Recycler, position: Int, widthSpec: Int, heightSpec: Int, measuredDimension: IntArray) {
        // Any exception is swallowed, leaving measuredDimension with the previous position's
        // values, so onMeasure adds those again for the failed item.
        try {
            val view = recycler.getViewForPosition(position)

            val p = view.layoutParams as RecyclerView.LayoutParams
            val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                paddingLeft + paddingRight, p.width)
            val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                paddingTop + paddingBottom, p.height)
            view.measure(childWidthSpec, childHeightSpec)
            measuredDimension[0] = view.measuredWidth + p.leftMargin + p.rightMargin
            measuredDimension[1] = view.measuredHeight + p.bottomMargin + p.topMargin
            recycler.recycleView(view)
        } catch (e: Exception) {
        }

    }
}
