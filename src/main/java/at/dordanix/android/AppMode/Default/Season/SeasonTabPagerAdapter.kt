/*
 * Feeds the top-level season pager. Each position creates a new SeasonFragment whose identifier is
 * the position plus one, and getPageTitle names the tab. The third position, training, exists only
 * for a German localization, so getCount returns 3 there and 2 otherwise. getItem and getPageTitle
 * repeat the same check.
 */
package at.dordanix.android.AppMode.Default.Season

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import at.dordanix.android.APPLICATION
import at.dordanix.android.R

class SeasonTabPagerAdapter(
        fm: FragmentManager,
        val context: Context
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private fun isGerman() : Boolean {
        return APPLICATION.LOCALIZATION_INDICATOR.isGerman()
    }

    override fun getCount(): Int {
        return if (isGerman()) 3 else 2
    }

    /**
     * For example, position 1 creates a SeasonFragment with identifier 2, which that fragment
     * treats as the standings section.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> {
                return SeasonFragment.newInstance(1)
            }
            1 -> {
                return SeasonFragment.newInstance(2)
            }
            2 -> {
                if (isGerman()) {
                    return SeasonFragment.newInstance(3)
                }
            }
        }

        // Default view - should never be reached
        return SeasonFragment.newInstance(1)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> {
                return context.resources.getString(R.string.season_tab_matches)
            }
            1 -> {
                return context.resources.getString(R.string.season_tab_standings)
            }

            2 -> {
                if (isGerman()) {
                    return context.resources.getString(R.string.season_tab_training)
                }
            }
        }
        // Positions without a title get an empty label.
        return ""
    }
}
