/*
 * Supplies the tabs of a match detail screen to a view pager, so getCount, getItem and
 * getPageTitle must all describe the same tab layout, chosen from the constructor flags. When
 * hasRaffle is set, a raffle tab takes index 0 and every later index is shifted down by one. The
 * shifted index is then looked up in one matching pair of createFragmentsFor and createTitleFor
 * methods. The layout is chosen by checking isTestGame first, then arena together with showBlitz,
 * then showBlitz alone, then arena, and otherwise the plain layout. Titles are read through the
 * nullable context, so a null context gives null titles.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import at.dordanix.android.AppMode.Default.Match.MatchDetails.BlitzTable.BlitzTableFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Events.MatchEventsFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp.LineUpFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Raffle.RaffleFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Statistics.MatchStatisticsFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Ticker.MatchDetailsCommentsFragment
import at.dordanix.android.R

/**
 * Viewpager Adapter for the Gameday layouts. Creates all fragments.
 */
class GamedayAdapter(fm: FragmentManager, private val mContext: Context?, private val showBlitz: Boolean, private val arena: Boolean = false, private val closed: Boolean = false,
                           private val home: Boolean = false, private val gameIsFinished : Boolean = false, private val isTestGame : Boolean = false, private val hasRaffle : Boolean = false)
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Test games take precedence over showBlitz here, as they do in getItem; arena does not change
     * the count. For example, showBlitz with hasRaffle gives 5 + 1 = 6 tabs, while a test game
     * with a raffle gives 3 + 1 = 4.
     */
    override fun getCount(): Int {
        return (if(isTestGame) 3 else if(showBlitz) 5 else 4) + (if(hasRaffle) 1 else 0)
    }

    /**
     * Expects an index already shifted for the raffle tab. Any index outside 0 to 2 falls back to
     * the events title, mirroring the else branch of createFragmentsForTestGame.
     */
    private fun createTitleForTestGame(position: Int): String? {
        return when (position) {
            0 -> mContext?.resources?.getString(R.string.match_detail_tab_comments)
            1 -> mContext?.resources?.getString(R.string.match_detail_tab_events)
            2 -> mContext?.resources?.getString(R.string.match_detail_tab_lineup)
            else -> mContext?.resources?.getString(R.string.match_detail_tab_events)
        }
    }
    /**
     * Lists the same four titles in the same order as createTitleForNonBL.
     */
    @Suppress("SpellCheckingInspection")
    private fun createTitleForArenaNonBL(position: Int): String? {
        return when (position) {
            0 -> mContext?.resources?.getString(R.string.match_detail_tab_comments)
            1 -> mContext?.resources?.getString(R.string.match_detail_tab_events)
            2 -> mContext?.resources?.getString(R.string.match_detail_tab_lineup)
            3 -> mContext?.resources?.getString(R.string.match_detail_tab_statistics)
            else -> mContext?.resources?.getString(R.string.match_detail_tab_events)
        }
    }
    /**
     * The blitz tab sits at index 3, which pushes statistics to index 4; createFragmentsForArenaBL
     * must keep this order.
     */
    @Suppress("SpellCheckingInspection")
    private fun createTitleForArenaBL(position: Int): String? {
        return when (position) {
            0 -> mContext?.resources?.getString(R.string.match_detail_tab_comments)
            1 -> mContext?.resources?.getString(R.string.match_detail_tab_events)
            2 -> mContext?.resources?.getString(R.string.match_detail_tab_lineup)
            3 -> mContext?.resources?.getString(R.string.match_detail_tab_blitz)
            4 -> mContext?.resources?.getString(R.string.match_detail_tab_statistics)
            else -> mContext?.resources?.getString(R.string.match_detail_tab_events)
        }
    }

    /**
     * Four tabs with statistics at index 3; any other index falls back to the events title.
     */
    private fun createTitleForNonBL(position: Int): String? {
        return when (position) {
            0 -> mContext?.resources?.getString(R.string.match_detail_tab_comments)
            1 -> mContext?.resources?.getString(R.string.match_detail_tab_events)
            2 -> mContext?.resources?.getString(R.string.match_detail_tab_lineup)
            3 -> mContext?.resources?.getString(R.string.match_detail_tab_statistics)
            else -> mContext?.resources?.getString(R.string.match_detail_tab_events)
        }
    }

    /**
     * Same order as createTitleForArenaBL, and it must match createFragmentsForBL index for index.
     */
    @Suppress("SpellCheckingInspection")
    private fun createTitleForBL(position: Int): String? {
        return when (position) {
            0 -> mContext?.resources?.getString(R.string.match_detail_tab_comments)
            1 -> mContext?.resources?.getString(R.string.match_detail_tab_events)
            2 -> mContext?.resources?.getString(R.string.match_detail_tab_lineup)
            3 -> mContext?.resources?.getString(R.string.match_detail_tab_blitz)
            4 -> mContext?.resources?.getString(R.string.match_detail_tab_statistics)
            else -> mContext?.resources?.getString(R.string.match_detail_tab_events)
        }
    }

    /**
     * Each factory creates a new fragment on every call. The comments fragment always receives
     * true and the arena flag, and the events fragment receives the inverse of gameIsFinished
     * along with arena and isTestGame.
     */
    private fun createFragmentsForTestGame(
        position: Int
    ) : Fragment{
        return when (position) {
            0 -> MatchDetailsCommentsFragment(true,arena)
            1 -> MatchEventsFragment(!gameIsFinished,arena, isTestGame)
            2 -> LineUpFragment()
            else -> MatchEventsFragment(!gameIsFinished,arena, isTestGame)
        }
    }

    /**
     * Produces the same fragments as createFragmentsForNonBL.
     */
    private fun createFragmentsForArenaNonBL(
        position: Int
    ) : Fragment{
        return when (position) {
            0 -> MatchDetailsCommentsFragment(true,arena)
            1 -> MatchEventsFragment(!gameIsFinished,arena, isTestGame)
            2 -> LineUpFragment()
            3 -> MatchStatisticsFragment()
            else -> MatchEventsFragment(!gameIsFinished,arena, isTestGame)
        }
    }
    /**
     * Index 3 is the blitz table and index 4 is statistics, matching createTitleForArenaBL.
     */
    private fun createFragmentsForArenaBL(
        position: Int
    ) : Fragment{
        return when (position) {
            0 -> MatchDetailsCommentsFragment(true,arena)
            1 -> MatchEventsFragment(!gameIsFinished,arena, isTestGame)
            2 -> LineUpFragment()
            3 -> BlitzTableFragment()
            4 -> MatchStatisticsFragment()
            else -> MatchEventsFragment(!gameIsFinished,arena, isTestGame)
        }
    }
    /**
     * Out-of-range indices fall back to an events fragment rather than failing.
     */
    private fun createFragmentsForNonBL(
        position: Int
    ) : Fragment{
        return when (position) {
            0 -> MatchDetailsCommentsFragment(true,arena)
            1 -> MatchEventsFragment(!gameIsFinished,arena, isTestGame)
            2 -> LineUpFragment()
            3 -> MatchStatisticsFragment()
            else -> MatchEventsFragment(!gameIsFinished,arena, isTestGame)
        }
    }
    /**
     * Same order as createFragmentsForArenaBL; only the titles are looked up separately.
     */
    private fun createFragmentsForBL(
        position: Int
    ) : Fragment{
        return when (position) {
            0 -> MatchDetailsCommentsFragment(true,arena)
            1 -> MatchEventsFragment(!gameIsFinished,arena, isTestGame)
            2 -> LineUpFragment()
            3 -> BlitzTableFragment()
            4 -> MatchStatisticsFragment()
            else -> MatchEventsFragment(!gameIsFinished,arena, isTestGame)
        }
    }

    /**
     * Worked example with hasRaffle and showBlitz set and arena unset: position 4 becomes pos 3,
     * so createFragmentsForBL returns BlitzTableFragment.
     */
    override fun getItem(position: Int): Fragment {
        val b = Bundle()
        // Given to all fragments, so they know that they are supposed to use the match details layout
        b.putBoolean("MATCHDETAILS_MODE", true)
        // Set 0th fragment according to their type
        var pos = position
        // The raffle fragment is returned before the bundle is attached, so it never receives the
        // match details flag.
        if (hasRaffle && pos == 0) {
            return RaffleFragment()
        } else if (hasRaffle) {
            pos--
        }

        // This chain of checks must stay in the same order as the one in getPageTitle; otherwise
        // tab titles would no longer match their fragments.
        val f = if (isTestGame) createFragmentsForTestGame(pos) else if (arena && showBlitz) createFragmentsForArenaBL(pos) else if (showBlitz) createFragmentsForBL(pos) else if (arena) createFragmentsForArenaNonBL(pos) else createFragmentsForNonBL(pos)
        // Overwrites any arguments the fragment may have set for itself, leaving only the match
        // details flag.
        f.arguments = b
        return f
    }

    /**
     * Applies the same raffle shift and the same layout choice as getItem, so that each title
     * lines up with its page.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        // Set 0th fragment according to their type
        var pos = position
        // With a null context this returns null for the raffle tab and for every other tab.
        return if (hasRaffle && pos == 0) {
                mContext?.resources?.getString(R.string.match_detail_tab_raffle)
            } else {
                if (hasRaffle) {
                    pos--
                }
                if (isTestGame) createTitleForTestGame(pos) else if (arena && showBlitz) createTitleForArenaBL(pos) else if (showBlitz) createTitleForBL(pos) else if (arena) createTitleForArenaNonBL(pos) else createTitleForNonBL(pos)
            }
}
}
