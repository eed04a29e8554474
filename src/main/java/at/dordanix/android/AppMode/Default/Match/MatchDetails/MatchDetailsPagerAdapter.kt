/*
 * Supplies the tab pages for a match's details from one of three fixed position tables, chosen by
 * the constructor flags: a test-game layout with three tabs, a league layout with five that adds
 * the blitz table, and a non-league layout with four. getItem and getPageTitle choose a table by
 * the same checks, so each fragment table and its title table must list tabs in the same order.
 * Each getItem call builds a new fragment, which FragmentStatePagerAdapter requests when a page
 * needs an instance; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import at.dordanix.android.AppMode.Default.Match.MatchDetails.BlitzTable.BlitzTableFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Events.MatchEventsFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp.LineUpFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Statistics.MatchStatisticsFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Ticker.MatchDetailsCommentsFragment
import at.dordanix.android.R

/**
 * showBlitz selects the five-tab league layout and isTestGame the three-tab one; mContext may be
 * null, and then every page title is null.
 */
class MatchDetailsPagerAdapter(fm: FragmentManager, private val mContext: Context?, private val showBlitz: Boolean, private val isTestGame: Boolean = false) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Positions past the end of a layout fall back to the events tab here and in every other table
     * below.
     */
    private fun getFragmentsForTestGame(position: Int) : Fragment {
        return when (position) {
            0 -> MatchDetailsCommentsFragment()
            1 -> MatchEventsFragment(isTestGame = isTestGame)
            2 -> LineUpFragment()
            else -> MatchEventsFragment(isTestGame = isTestGame)
        }
    }

    private fun getFragmentsForLeague(position: Int) : Fragment {
        return when (position) {
            0 -> MatchDetailsCommentsFragment()
            1 -> MatchEventsFragment(isTestGame = isTestGame)
            2 -> LineUpFragment()
            // BlitzTableFragment appears only in the league layout, at index 3, which moves
            // statistics to index 4.
            3 -> BlitzTableFragment()
            4 -> MatchStatisticsFragment()
            else -> MatchEventsFragment(isTestGame = isTestGame)
        }
    }

    private fun getFragmentsForNonLeague(position: Int) : Fragment {
        return when (position) {
            0 -> MatchDetailsCommentsFragment()
            1 -> MatchEventsFragment(isTestGame = isTestGame)
            2 -> LineUpFragment()
            3 -> MatchStatisticsFragment()
            else -> MatchEventsFragment(isTestGame = isTestGame)
        }
    }

    /**
     * Titles mirror getFragmentsForTestGame position by position, including the events fallback.
     */
    private fun getTitleForTestGame(position: Int) : String? {
        return when (position) {
            0 -> mContext?.resources?.getString(R.string.match_detail_tab_comments)
            1 -> mContext?.resources?.getString(R.string.match_detail_tab_events)
            2 -> mContext?.resources?.getString(R.string.match_detail_tab_lineup)
            else -> mContext?.resources?.getString(R.string.match_detail_tab_events)
        }
    }

    private fun getTitleForLeague(position: Int) : String? {
        return when (position) {
            0 -> mContext?.resources?.getString(R.string.match_detail_tab_comments)
            1 -> mContext?.resources?.getString(R.string.match_detail_tab_events)
            2 -> mContext?.resources?.getString(R.string.match_detail_tab_lineup)
            3 -> mContext?.resources?.getString(R.string.match_detail_tab_blitz)
            4 -> mContext?.resources?.getString(R.string.match_detail_tab_statistics)
            else -> mContext?.resources?.getString(R.string.match_detail_tab_events)
        }
    }

    private fun getTitleForNonLeague(position: Int) : String? {
        return when (position) {
            0 -> mContext?.resources?.getString(R.string.match_detail_tab_comments)
            1 -> mContext?.resources?.getString(R.string.match_detail_tab_events)
            2 -> mContext?.resources?.getString(R.string.match_detail_tab_lineup)
            3 -> mContext?.resources?.getString(R.string.match_detail_tab_statistics)
            else -> mContext?.resources?.getString(R.string.match_detail_tab_events)
        }
    }

    override fun getCount(): Int {
        // e.g. with neither flag set the count is 4, covering positions 0 to 3 of the non-league
        // table.
        return if(showBlitz) 5 else if(isTestGame) 3 else 4
    }

    override fun getItem(position: Int): Fragment {
        // Uses the same flag order as getPageTitle, so a tab's fragment and its title always come
        // from matching tables.
        return if(isTestGame) getFragmentsForTestGame(position)
        else if(showBlitz) getFragmentsForLeague(position)
        else getFragmentsForNonLeague(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if(isTestGame) getTitleForTestGame(position)
        else if(showBlitz) getTitleForLeague(position)
        else getTitleForNonLeague(position)
    }

}
