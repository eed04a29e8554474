/*
 * Supplies the two settings pages and their tab titles, with position 0 as the profile page and
 * position 1 as the push settings.
 */
package at.dordanix.android.AppMode.Default.Messagecenter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import at.dordanix.android.R

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state,
 * while the others stay started.
 */
class SettingsTabPagerAdapter (fm: FragmentManager, private val mContext: Context?) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

    /**
     * Every call builds a new fragment instance, and any position other than 0 or 1 falls back to
     * ProfileFragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ProfileFragment()
            1 -> SettingsFragment()
            else -> ProfileFragment()
        }
    }

    override fun getCount(): Int {
        return  2
    }

    /**
     * Returns null when the adapter was given no context, in which case the tab shows no title.
     */
    override fun getPageTitle(position: Int): String? {
        return mContext?.resources?.getString(
                when(position){
                    0 -> R.string.myrbs_profile
                    1 -> R.string.myrbs_push_settings
                    else -> R.string.myrbs_profile
                }
        )
    }
}
