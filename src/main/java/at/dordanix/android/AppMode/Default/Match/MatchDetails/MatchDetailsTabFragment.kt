/*
 * Shows a match's detail pages as swipeable tabs and opens the tab named by a deep link, or
 * otherwise a tab chosen from the match context. The constructor flags are copied into state
 * fields, and those fields survive recreation through the saved-instance Bundle. onCreateView
 * picks a pager adapter from the "gameday" argument and turns the adapter's page titles into link
 * keys with loadTabLinkList. Then, on each ISINARENA update, it selects either the deep-linked tab
 * or the tab that calculateSelectedTab returns. On gameday the adapter is also rebuilt with the
 * current arena value on every ISINARENA change.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import at.dordanix.android.APPLICATION
import at.dordanix.android.Helpers.styleTabs
import at.dordanix.android.R

import com.google.android.material.tabs.TabLayout

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * for recreation; in that case the values come from the Bundle instead.
 */
class MatchDetailsTabFragment(val isBehindClosedDoors : Boolean = false, val isHome : Boolean = false, val gameIsFinished : Boolean = false, val isTestGame : Boolean = false, val hasRaffle: Boolean = false) : Fragment(){

    /**
     * Keys that deep links use to name tabs; loadTabLinkList maps each localized tab title to one
     * of these keys.
     */
    private val RAFFLE_LINK = "raffle"
    private val TICKER_LINK = "comments"
    private val EVENTS_LINK = "matchcenter"
    private val LINEUP_LINK = "lineup"
    private val BLITZ_LINK = "blitz"
    private val STATS_LINK = "statistics"

    private lateinit var viewPager: ViewPager

    /**
     * Mutable copies of the constructor flags; onCreate overwrites them from the Bundle, so after
     * recreation they hold the saved values, not the false defaults.
     */
    private var behindClosedDoorsState = isBehindClosedDoors
    private var homeState = isHome
    private var gameIsFinishedState = gameIsFinished
    private var testGameState = isTestGame
    private var raffleState = hasRaffle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The current value is passed as the fallback, so a missing key leaves that flag
            // unchanged.
            behindClosedDoorsState = savedInstanceState.getBoolean("isBehindClosedDoors", behindClosedDoorsState)
            homeState = savedInstanceState.getBoolean("isHome", homeState)
            gameIsFinishedState = savedInstanceState.getBoolean("gameIsFinished", gameIsFinishedState)
            testGameState = savedInstanceState.getBoolean("isTestGame", testGameState)
            raffleState = savedInstanceState.getBoolean("hasRaffle", raffleState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isBehindClosedDoors", behindClosedDoorsState)
        outState.putBoolean("isHome", homeState)
        outState.putBoolean("gameIsFinished", gameIsFinishedState)
        outState.putBoolean("isTestGame", testGameState)
        outState.putBoolean("hasRaffle", raffleState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_match_details_tabs, container, false)

        // Setup TabLayout + TabPager


        var tabList: List<String> = emptyList()

        val blitz = arguments?.getBoolean("BLITZ", false) ?: false
        // The global link is read here as the fallback, before it is cleared below, so only the
        // fragment created right after it was set sees it.
        val deepLink = arguments?.getString("DL", APPLICATION.GAMEDAY_TAB_LINK) ?: APPLICATION.GAMEDAY_TAB_LINK
        val gameday = arguments?.getBoolean("gameday", false) ?: false
        val allowStadium = arguments?.getBoolean("allowStadium", true) ?: true

        // Clearing consumes the link; later fragments fall back to an empty string and get the
        // default tab.
        APPLICATION.GAMEDAY_TAB_LINK = ""

        viewPager = view.findViewById(R.id.match_details_main_pager)

        val tabLayout: TabLayout = view.findViewById(R.id.tabLayout)

        // getColor(int, Theme) only exists from API 23 on; older versions use the one-argument
        // form.
        val accentColor = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { resources.getColor(R.color.colorAccent, null) } else {resources.getColor(R.color.colorAccent)}

        if (!gameday) {
            val adapter = MatchDetailsPagerAdapter(childFragmentManager, context, blitz, testGameState)
            viewPager.adapter = adapter
            // The titles of positions 0 to 9 are converted in order, so an index in tabList is the
            // same as the tab position used for selection.
            tabList = loadTabLinkList((0..9).map { adapter.getPageTitle(it).toString() })
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.setSelectedTabIndicatorColor(accentColor)
            tabLayout.styleTabs()
        } else {
            // The stadium flag is on only when the user is in the arena and the allowStadium
            // argument allows it.
            APPLICATION.ISINARENA.observe(viewLifecycleOwner, Observer {
                val adapter = GamedayAdapter(childFragmentManager, context, blitz, it && allowStadium, behindClosedDoorsState, homeState, gameIsFinishedState, testGameState, raffleState)
                viewPager.adapter = adapter
                tabList = loadTabLinkList((0..9).map { adapter.getPageTitle(it).toString() })
                tabLayout.setupWithViewPager(viewPager)
                tabLayout.setSelectedTabIndicatorColor(accentColor)
                tabLayout.styleTabs()

            })
        }

        // This observer is registered after the gameday observer on the same LiveData, so on each
        // update it runs after tabList has been rebuilt; outside gameday, tabList is already set
        // by this point.
        APPLICATION.ISINARENA.observe(viewLifecycleOwner, Observer {

            if(deepLink.isNotEmpty() && tabList.contains(deepLink))
            {
                val indexOfLink = tabList.indexOf(deepLink)
                // Index 0 is not selected again; the first tab is left as the pager set it up.
                if (indexOfLink > 0) {
                    // Select the linked tab after a short delay
                    Handler().postDelayed({
                        tabLayout.getTabAt(indexOfLink)?.select()
                    },10)
                }
            } else {
                // Select the default tab after a short delay
                Handler().postDelayed({
                    // If the chosen key is absent, indexOf gives -1, getTabAt returns null and no
                    // tab is selected.
                    tabLayout.getTabAt(calculateSelectedTab(gameday, it, tabList))?.select()
                },10)
            }
        })

        return view
    }

    /**
     * With tabList ["matchcenter", "comments"], gameday together with arena gives 1 (the ticker),
     * and any other combination gives 0 (the events tab).
     */
    internal fun calculateSelectedTab(gameday: Boolean, arena: Boolean, tabList: List<String>) : Int {

        if (gameday && arena) {
            return tabList.indexOf(TICKER_LINK)
        } else {
            return tabList.indexOf(EVENTS_LINK)
        }
    }

    /**
     * Each title is compared with the localized tab strings; a title that matches none, or any
     * title when there is no context, becomes "<UNUSED>", so the list keeps one entry per
     * position.
     */
    private fun loadTabLinkList(titles: List<CharSequence>) : List<String> {
        return titles.map { it.toString() }
            .map {
                if (it == context?.resources?.getString(R.string.match_detail_tab_raffle)) {
                    RAFFLE_LINK
                } else if(it == context?.resources?.getString(R.string.match_detail_tab_comments)){
                    TICKER_LINK
                } else if(it == context?.resources?.getString(R.string.match_detail_tab_events)){
                    EVENTS_LINK
                } else if(it == context?.resources?.getString(R.string.match_detail_tab_lineup)){
                    LINEUP_LINK
                } else if(it == context?.resources?.getString(R.string.match_detail_tab_blitz)){
                    BLITZ_LINK
                } else if(it == context?.resources?.getString(R.string.match_detail_tab_statistics)){
                    STATS_LINK
                } else {
                    "<UNUSED>"
                }
            }
    }

}
