/*
 * Pages standings by round for a ViewPager. Each page is a RecyclerView built in code, with its
 * own RoundRecyclerAdapter fed from one RoundInfoUI's items. setRounds replaces the list and calls
 * notifyDataSetChanged. The pager then asks getItemPosition about each live page, which either
 * resubmits fresh items or drops the page. An ItemInfo tag on every page links the view back to
 * its index and adapter.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.stats.football.standings.entity.RoundInfoUI
import com.galvimex.onrewind.ui.util.dpToPx

internal class StandingsPagerAdapter : PagerAdapter() {

    /**
     * Stored as each page's tag, so that getItemPosition can recover the page index and its
     * adapter from the view alone.
     */
    private class ItemInfo(
        val position: Int,
        val adapter: RoundRecyclerAdapter
    )

    private var rounds: List<RoundInfoUI> = emptyList()

    /**
     * Replaces the rounds wholesale. The pager then calls getItemPosition for each page it
     * currently holds.
     */
    fun setRounds(rounds: List<RoundInfoUI>) {
        this.rounds = rounds
        notifyDataSetChanged()
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    fun getItem(position: Int): RoundInfoUI? = rounds.getOrNull(position)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val adapter = RoundRecyclerAdapter()
        adapter.submitList(rounds[position].items)
        val paddingBottom = container.resources.getDimensionPixelOffset(R.dimen.onrewind_stats_standings_bottom_shadow_height)
        val itemView = RecyclerView(container.context).apply {
            clipToPadding = false
            // The top padding is fixed at 14 dp, and the bottom padding equals the shadow height.
            // Because clipToPadding is false, rows scroll through that bottom padding instead of
            // being cut off at it.
            setPadding(paddingLeft, 14.dpToPx(), paddingRight, paddingBottom)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutManager = LinearLayoutManager(container.context)
            this.adapter = adapter
            tag = ItemInfo(position, adapter)
        }
        container.addView(itemView)
        // The returned view is itself the page key, which isViewFromObject compares by identity.
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return rounds.size
    }

    /**
     * Pages are matched by index only. For example, if setRounds shrinks the list from 5 to 3
     * rounds, pages 0 to 2 get their lists resubmitted and stay, while pages 3 and 4 return
     * POSITION_NONE and are removed. A reordered list puts new content into the existing pages.
     */
    override fun getItemPosition(obj: Any): Int {
        val info = (obj as View).tag as ItemInfo
        if (info.position < rounds.size) {
            info.adapter.submitList(rounds[info.position].items)
            return PagerAdapter.POSITION_UNCHANGED
        }

        return PagerAdapter.POSITION_NONE
    }

    /**
     * Indexes rounds directly, so a position outside the list throws IndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return rounds[position].label
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
