/*
 * Maps pager positions to pages and tab titles. ONDEMAND gives the video feed fragment and LIVE
 * gives the livestream container. Any other position falls back to the feed fragment with an empty
 * title. The page count comes from TAB_COUNT.
 */
package at.dordanix.android.AppMode.Default.FanTv

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import at.dordanix.android.R

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed.
 */
class FanTvPagerAdapter(fm: FragmentManager, private val mContext: Context?) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            ONDEMAND -> FanTvFragment()
            LIVE -> FanTvLivestreamContainer()
            else -> FanTvFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            // mContext!! throws when the adapter was built with a null context.
            ONDEMAND -> mContext!!.resources.getString(R.string.fan_tv_tab_videos)
            LIVE -> "Live"
            else -> ""
        }
    }

    override fun getCount(): Int {
        return TAB_COUNT
    }

    companion object {
        const val ONDEMAND = 0
        const val LIVE = 1

        private const val TAB_COUNT = 1
    }
}
