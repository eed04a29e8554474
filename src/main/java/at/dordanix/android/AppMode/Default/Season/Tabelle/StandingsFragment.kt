package at.dordanix.android.AppMode.Default.Season.Tabelle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R

/**
 * competition "CL" or "EL" selects that international model; any other value falls back to the
 * league standings. It is kept in the arguments, so a fragment recreated by the system still has it.
 */
class StandingsFragment() : Fragment() {
    constructor(competition: String) : this() { arguments = bundleOf("COMPETITION" to competition) }

    private val competition get() = requireArguments().getString("COMPETITION")

    private var v: View? = null

    private lateinit var vm : BaseStandingsViewModel<*, *>

    private lateinit var recyclerView: RecyclerView
    private var adapter: StandingsAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases view references so the destroyed view hierarchy is not kept alive.
        adapter = null
        v = null
    }

    override fun onDestroy() {
        super.onDestroy()

        adapter = null
        v = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_standings, container, false)

        recyclerView = v!!.findViewById(R.id.standingsRecyclerView)

        prepareRecyclerView()

        // Models are scoped to the activity, so fragments with the same competition share one
        // instance and its data.
        vm = when (competition) {
            "CL" -> ViewModelProvider(activity!!, SimpleViewModelFactory()).get(ChampionsLeagueStandingsVM::class.java)
            "EL" -> ViewModelProvider(activity!!, SimpleViewModelFactory()).get(EuropaLeagueStandingsVM::class.java)
            else -> ViewModelProvider(activity!!, SimpleViewModelFactory()).get(LeagueStandingsVM::class.java)
        }

        observeVm()

        return v
    }

    private fun observeVm() {
        // Forces a fetch each time the view is created; observed with the view's lifecycle as
        // owner, so the observer ends with the view.
        vm.get(true).observe(viewLifecycleOwner, Observer { standingsContainer ->
            if (standingsContainer != null) {
                // adapter is set in prepareRecyclerView, which must run before observeVm.
                adapter!!.addItems(standingsContainer.positions)
            }
        })
    }

    private fun prepareRecyclerView() {
        adapter = StandingsAdapter(context!!, ArrayList())

        recyclerView
            .viewTreeObserver
            .addOnPreDrawListener(ViewHelper.preDrawListener(recyclerView))

        recyclerView.adapter = adapter

        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        // Rows do not change the list size, so RecyclerView can skip relayouts on content updates.
        recyclerView.setHasFixedSize(true)
    }
}
