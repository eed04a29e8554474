/*
 * Watches the match LiveData of the activity-scoped MainViewModel and decides on each emission
 * whether to show match details or to leave for the home screen. Successful data goes through
 * gamedayDetection; a LIVE mode, or a prematch-home mode while in the arena, makes loadGameday
 * replace the child container with a fresh MatchDetailsTabFragment. Other modes, and errors,
 * navigate to homeFragment. The fields currMode and arena remember the last handled mode and the
 * arena flag used at the last load, so repeated identical emissions are ignored.
 */
package at.dordanix.android.AppMode.Default.Match

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.BaseFragment
import at.dordanix.android.AppMode.Default.Home.MainViewModel
import at.dordanix.android.AppMode.Default.Match.MatchDetails.MatchDetailsTabFragment
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.gamedayDetection
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import at.dordanix.android.ResponseModels.StateResponse
import at.dordanix.android.ResponseModels.Status

class GamedayFragment : BaseFragment () {
    private lateinit var mView: View
    private lateinit var vm: MainViewModel
    /**
     * Starts as DEFAULT, so the first emission with any other mode is treated as a change.
     */
    private var currMode = APPLICATION.AppMode.DEFAULT
    /**
     * Holds the ISINARENA value captured in loadGameday; the observer compares against it to
     * notice arena changes.
     */
    private var arena: Boolean = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_gameday, container, false)
        mView = v

        val act = this.activity
        // When the fragment has no activity, vm stays uninitialized and nothing is observed.
        if (act != null) {
            // Using the activity as owner gives every fragment of that activity the same
            // MainViewModel instance and its cached match data.
            vm = ViewModelProvider(act, SimpleViewModelFactory())
                .get(MainViewModel::class.java)
            observeMatch()
        }
        return mView
    }


    private fun observeMatch() {
        // Bound to viewLifecycleOwner, so the observer is removed when this fragment's view is
        // destroyed.
        vm.match.observe(this.viewLifecycleOwner, Observer { matchResponse: StateResponse<EmbeddedMatchItem> ->
            when (matchResponse.status) {
                Status.SUCCESS -> {
                    matchResponse.data?.let {
                        val gamedayStatus = gamedayDetection(it)
                        // The stadium view is offered only for home games that are neither test
                        // nor international matches.
                        val stadiumSupported =  gamedayStatus.home && !gamedayStatus.test && !gamedayStatus.international

                        // In the arena during a prematch home phase, every emission reloads the
                        // details; this return skips the currMode check, and currMode is not
                        // updated.
                        if(APPLICATION.ISINARENA.value == true && gamedayStatus.mode == APPLICATION.AppMode.PREMATCH_HOME)
                        {
                            loadGameday(it, stadiumSupported)
                            return@Observer
                        }

                        //else if the arena status changes, only update if there is a game
                        //application will switch to home again until game starts
                        if(arena != APPLICATION.ISINARENA.value && gamedayStatus.mode == APPLICATION.AppMode.LIVE) {
                            loadGameday(it, stadiumSupported)
                            return@Observer
                        }

                        //Check if state has changed, if not quit
                        if(gamedayStatus.mode == currMode) return@Observer

                        // Example: with currMode DEFAULT and mode LIVE, details load and currMode
                        // becomes LIVE; a repeated LIVE with an unchanged arena flag returns
                        // above, and any later non-LIVE mode navigates home.
                        when(gamedayStatus.mode) {
                            APPLICATION.AppMode.LIVE -> {
                                loadGameday(it, stadiumSupported)
                            }
                            else -> {
                                navigateTo(R.id.homeFragment)
                            }
                        }
                        currMode = gamedayStatus.mode
                    }
                }
                // An error navigates home whatever the current mode.
                Status.ERROR -> {
                    //Error!
                    navigateTo(R.id.homeFragment)
                }
                Status.LOADING -> {
                    //Loading
                }
            }
        })
    }


    /**
     * Builds the argument bundle and shows a new MatchDetailsTabFragment in gamedayContainer.
     * BLITZ is set for matchday units and for CL or EL rounds whose text contains "gruppe"; that
     * check is case-sensitive because ignoreCase is false.
     */
    private fun loadGameday(e: EmbeddedMatchItem, allowStadium: Boolean) {
        val fragmentBundle = Bundle()

        //Determining if spielplan blitz
        if(e.unit == "matchday"){
            fragmentBundle.putBoolean("BLITZ",true)
        }
        if(e.competition == "CL" || e.competition == "EL"){
            if (e.round?.contains("gruppe", false) == true){
                fragmentBundle.putBoolean("BLITZ",true) //group game
            }
        }

        fragmentBundle.putBoolean("gameday", true)
        fragmentBundle.putBoolean("allowStadium", allowStadium)

        // Records the arena flag used for this load; a null value counts as false.
        arena = APPLICATION.ISINARENA.value ?: false
        // A null competition becomes an empty string, so it never counts as a test match.
        val isTestMatch = (e.competition ?: "").toLowerCase() == "testspiel"
        val ft = childFragmentManager.beginTransaction()
        // The constructor arguments are positional; the trailing comments name each one. The home
        // flag checks the lowercased home team name for a fixed substring.
        val fragment = MatchDetailsTabFragment(
                e.behindClosedDoors ?: false, //behindClosedDoors
                e.home.name.toLowerCase().contains("salzburg", false), // is home
                e.state == "final", // is end
                isTestMatch, // is testgame
                e.halftimeGame ?: false
            )
        fragment.arguments = fragmentBundle
        // commitAllowingStateLoss lets the replace run even after the host has saved its state,
        // when the transaction could otherwise throw.
        ft.replace(R.id.gamedayContainer, fragment).commitAllowingStateLoss()
    }
}
