/*
 * Hosts a ViewPager of squad players with a tab strip above it, fed by the activity-scoped
 * TeamViewModel. onCreateView starts the page adapter with an empty list, attaches it to the pager
 * and registers an observer that rebuilds and restyles the tabs whenever the adapter's data
 * changes. observeVm then passes each squad list into the adapter. When an ARG_PLAYER argument is
 * set, it also moves the pager to the first player whose name matches it.
 */
package at.dordanix.android.AppMode.Default.Team

import android.content.Context
import android.database.DataSetObserver
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import at.dordanix.android.AppMode.Default.Team.Data.SquadInfoResponse
import at.dordanix.android.AppMode.Default.Team.Data.TeamViewModel
import at.dordanix.android.Helpers.CenteringTabLayout
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.styleTabs
import at.dordanix.android.R

class TeamFragment : Fragment() {

    private lateinit var v : View
    private lateinit var vm : TeamViewModel
    private lateinit var mViewPager: ViewPager
    private lateinit var teamPageAdapter: TeamPageAdapter
    private lateinit var tabLayout: CenteringTabLayout

    private val ARG_PLAYER = "ARG_PLAYER"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_team, container, false)

        // Scoped to the activity, so this fragment shares one TeamViewModel instance with the
        // activity's other users of it; activity!! throws if the fragment is not attached.
        vm = ViewModelProvider(this.activity!!, SimpleViewModelFactory()).get(TeamViewModel::class.java)

        teamPageAdapter = TeamPageAdapter(childFragmentManager, activity as Context, ArrayList<SquadInfoResponse.SquadCollection.Player>())

        mViewPager = v.findViewById(R.id.pager)
        mViewPager.adapter=teamPageAdapter
        tabLayout = v.findViewById(R.id.tabLayout)

        // setupWithViewPager builds the tabs from the adapter's current pages, so it is repeated
        // on each data change, and styleTabs runs after it so that the styling reaches the newly
        // built tabs.
        teamPageAdapter.registerDataSetObserver(object: DataSetObserver(){
            override fun onChanged() {
                super.onChanged()
                tabLayout.setupWithViewPager(mViewPager)
                // The getColor overload that takes a Theme exists only from API 23 (M), so older
                // devices use the single-argument form.
                tabLayout.setSelectedTabIndicatorColor(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        resources.getColor(R.color.colorAccent, null)
                    else
                        resources.getColor(R.color.colorAccent)
                )
                tabLayout.styleTabs()
            }
        })

        observeVm()

        return v
    }

    private fun observeVm() {
        // Tied to viewLifecycleOwner, so the observer stops with the fragment's view and a new one
        // is attached when the view is created again.
        vm.get().observe(viewLifecycleOwner, Observer { response ->

            val items = response?.collection?.items
            if (items != null) {
                teamPageAdapter.addItems(items)

                arguments?.getString(ARG_PLAYER)?.let { player ->
                    val squadPlayers = response.collection.items
                    // Known name is matched partially, otherwise the surname must match exactly
                    val selectedPlayer = response.collection.items.firstOrNull {
                        if (it.embedded.person.knownName != null)
                            it.embedded.person.knownName.contains(player, ignoreCase = true)
                        else
                            it.embedded.person.surname.equals(player, ignoreCase = true)
                    }

                    // If no player matched, selectedPlayer is null and indexOf returns -1, which
                    // the check below turns into leaving the pager where it is.
                    val playerNumber = squadPlayers.indexOf(selectedPlayer)
                    val itemCount = response.collection.items.size

                    if (playerNumber < 0 || itemCount < playerNumber)
                        return@let

                    mViewPager.currentItem = playerNumber
                }
            }
        })
    }
}
