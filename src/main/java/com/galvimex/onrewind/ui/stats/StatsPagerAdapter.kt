package com.galvimex.onrewind.ui.stats

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.galvimex.onrewind.ui.stats.common.AnalyticsFragment

class StatsPagerAdapter<T : StatsPageUI<*>>(
    private val context: Context,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var pages: List<T> = emptyList()
    var currentPrimaryItem: Fragment? = null

    fun getPages(): List<T> = pages

    private var pagesReplaced = false

    fun setPages(value: List<T>) {
        // Replaces the whole list; the pager then rebuilds its pages and tab titles, and makes
        // new page fragments only when the titles differ from the shown ones.
        pagesReplaced = value.map { it.getPageTitle(context) } != pages.map { it.getPageTitle(context) }
        pages = value
        notifyDataSetChanged()
    }

    override fun getCount(): Int = pages.size

    override fun getItemPosition(obj: Any): Int = if (pagesReplaced) POSITION_NONE else POSITION_UNCHANGED

    override fun getItem(position: Int): Fragment {
        // Called only when the pager has no saved fragment for this position, so each call must
        // return a fresh instance.
        return pages[position].createPage()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return pages[position].getPageTitle(context)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // The super call runs first so the fragment's max lifecycle is already set before it is
        // tracked.
        super.setPrimaryItem(container, position, obj)
        // track the page only when another added fragment becomes primary
        if (currentPrimaryItem != obj && obj is Fragment && obj.isAdded) {
            if (obj is AnalyticsFragment) {
                obj.trackPage()
            }
            currentPrimaryItem = obj
        }
    }
}
