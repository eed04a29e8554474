/*
 * Supplies the pages of one season section, picked by primaryTabIndex: 1 shows the matches list, 2
 * shows Bundesliga and international competition standings, and 3 shows the training plan. Every
 * page fragment is built once per adapter, and getItem returns that same instance each time its
 * position is asked for. getCount decides how many of the positions in getItem the pager ever
 * requests.
 */
package at.dordanix.android.AppMode.Default.Season

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import at.dordanix.android.APPCONFIG
import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.Season.Spielplan.AllMatchesFragment
import at.dordanix.android.AppMode.Default.Season.Spielplan.CupMatchesFragment
import at.dordanix.android.AppMode.Default.Season.Spielplan.LeagueMatchesFragment
import at.dordanix.android.AppMode.Default.Season.Tabelle.StandingsFragment
import at.dordanix.android.AppMode.Default.Season.Training.TrainingsFragment

class SeasonSubTabPagerAdapter(
        fm: FragmentManager,
        private val primaryTabIndex: Int
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * These values match the identifiers that SeasonTabPagerAdapter passes to
     * SeasonFragment.newInstance: 1, 2 and 3.
     */
    private val IDENTIFIER_SPIELPLAN = 1
    private val IDENTIFIER_TABELLEN = 2
    private val IDENTIFIER_TRAININGSPLAN = 3

    // Fragments for the Views
    private val standingsAll = StandingsFragment("BL")
    private val standingsBundesligaFragment = StandingsFragment("BL")
    /**
     * The competition enum's name is used as the standings key, alongside the literal BL used for
     * the Bundesliga.
     */
    private val standingsInternationalLeagueFragment = StandingsFragment(APPCONFIG.INTERNATIONAL_COMPETITION.name)
    private val matchesFragment = AllMatchesFragment()
    private val leagueMatchesFragment = LeagueMatchesFragment()
    private val cupMatchesFragment = CupMatchesFragment()
    private val trainingsFragment = TrainingsFragment()

    // Number of pages in each instance of this view pager
    override fun getCount(): Int {
        // An index outside 1 to 3 gives a pager with no pages.
        when (primaryTabIndex) {
            IDENTIFIER_SPIELPLAN -> return 1
            IDENTIFIER_TABELLEN -> return 2
            IDENTIFIER_TRAININGSPLAN -> return 1
        }
        return 0
    }

    // View to be shown depending on primaryTabIndex
    override fun getItem(position: Int): Fragment {

        if (primaryTabIndex == IDENTIFIER_SPIELPLAN) {
            when (position) {
                0 -> return matchesFragment
                1 -> return leagueMatchesFragment
                2 -> return cupMatchesFragment
            }
        } else if (primaryTabIndex == IDENTIFIER_TABELLEN) {
            when (position) {
                0 -> return standingsBundesligaFragment
                1 -> return standingsInternationalLeagueFragment
            }
        } else if (primaryTabIndex == IDENTIFIER_TRAININGSPLAN) {
            // The training page is returned only for a German localization; otherwise control
            // falls through to the matches fragment below.
            when {
                APPLICATION.LOCALIZATION_INDICATOR.isGerman() -> {
                    return trainingsFragment
                }
            }
        }

        // Default view - should never be reached
        return matchesFragment
    }

}
