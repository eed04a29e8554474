package at.dordanix.android.AppMode.Default.FanArea

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import at.dordanix.android.AppMode.Default.Juno.ARDashboardFragment
import at.dordanix.android.R

/**
 * Only the current page is resumed; other pages are created but held at STARTED.
 */
class FanArenaPageAdapter(fm: FragmentManager, private val mContext: Context, private val arReady: Boolean) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        // Two pages with AR support (AR dashboard, photo studio), otherwise only the photo studio.
        return if (arReady) 2 else 1
    }

    // Without AR support the AR page is skipped, so positions are shifted by one.
    override fun getItem(position: Int): Fragment {
        return when (position + if (arReady) 0 else 1) {
            0 -> ARDashboardFragment()
            1 -> FragmentRBSFotoStudio()
            2 -> FragmentRBSFotoStudio()
            else -> {
                FragmentRBSFotoStudio()
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Uses the same shift as getItem, so the photo studio page (shifted 1 or 2) gets its title
        // with or without AR.
        when (position + if (arReady) 0 else 1) {
            0 -> return mContext.resources.getString(R.string.menu_tab_juno)
            1, 2 -> return mContext.resources.getString(R.string.fotostudio)
        }
        return ""
    }
}
