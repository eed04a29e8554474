/*
 * Shows each lineup page as a ViewPager page that holds a two-column RecyclerView of players.
 * Assigning pages calls notifyDataSetChanged, and the pager then calls getItemPosition for each
 * live page view. That call reads the ItemInfo stored in the view's tag and resubmits that
 * position's players from the new list. instantiateItem builds and attaches the page views, and
 * destroyItem detaches them.
 */
package com.galvimex.onrewind.ui.stats.football.lineups.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.galvimex.onrewind.ui.stats.football.lineups.entity.LineupPage

class LineupsPagerAdapter(
    private val context: Context,
) : PagerAdapter() {

    /**
     * Links a page view to its position and player adapter, so getItemPosition can refresh the
     * view's contents without rebuilding it.
     */
    private class ItemInfo(val position: Int, val adapter: LineupPlayerAdapter)

    var pages = listOf<LineupPage>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val tab = getData(position)

        val adapter = LineupPlayerAdapter(tab.displayIcons)
        adapter.submitList(tab.players)

        val recycler = RecyclerView(container.context)
        recycler.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        recycler.layoutManager = GridLayoutManager(container.context, 2)
        recycler.adapter = adapter
        // getItemPosition casts this tag back to ItemInfo, so every page view must carry one.
        recycler.tag = ItemInfo(position, adapter)

        container.addView(recycler)
        return recycler
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private fun getData(position: Int) = pages[position]

    override fun getItemPosition(obj: Any): Int {
        val view = obj as View
        val itemInfo = view.tag as ItemInfo

        itemInfo.adapter.submitList(getData(itemInfo.position).players)

        // The PagerAdapter default returns POSITION_UNCHANGED, so existing page views stay in
        // place and only their lists are updated.
        return super.getItemPosition(obj)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val page = getData(position)
        return context.getString(page.titleResId)
    }

    override fun getCount() = pages.size

    /**
     * The returned RecyclerView is both the page view and its key object.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj
}
