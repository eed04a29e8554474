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
        // Uses the same shift as getItem, so position 0 without AR maps to 2 and gets the photo
        // studio title.
        when (position + if (arReady) 0 else 1) {
            0 -> return mContext.resources.getString(R.string.menu_tab_juno)
            2 -> return mContext.resources.getString(R.string.fotostudio)
        }
        // Shifted position 1, the photo studio page with AR on, falls here and gets an empty
        // title.
        return ""
    }
}
