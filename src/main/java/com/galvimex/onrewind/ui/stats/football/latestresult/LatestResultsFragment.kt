/*
 * Shows the latest football results for a chosen team as a list, with a toggle button for picking
 * the team. The view model comes from a provider factory that injects the stats dependencies and
 * then calls reloadData. Its teams LiveData fills the toggle with options. Picking an option calls
 * selectTeam and sends an analytics event. Result lists arriving through onDataChanged go to a
 * single adapter, which the fragment keeps for its whole life and detaches from the RecyclerView
 * when the view is destroyed.
 */
package com.galvimex.onrewind.ui.stats.football.latestresult

import android.app.Application
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.Cell
import com.galvimex.onrewind.ui.stats.common.BaseStatsPageFragment
import com.galvimex.onrewind.ui.stats.football.latestresult.adapter.LatestResultAdapter
import com.galvimex.onrewind.ui.stats.football.latestresult.entities.TeamInfoUI
import com.galvimex.onrewind.ui.util.getViewModelProvider
import com.galvimex.onrewind.ui.widget.OnRewindToggleButton
import com.galvimex.onrewind.analytics.StatsEvent

class LatestResultsFragment : BaseStatsPageFragment<List<Cell<*>>>() {

    private val adapter = LatestResultAdapter()

    override fun getContentLayoutResId(): Int = R.layout.onrewind_fragment_stats_latest_result

    override fun createViewModel(): LatestResultViewModel {
        // The lambda only builds the model; stats dependencies are injected into it before
        // reloadData is called.
        return getViewModelProvider { _: Application ->
            LatestResultViewModel().also { model ->
                statsComponent.inject(model)
                model.reloadData()
            }
        }.get(LatestResultViewModel::class.java)
    }

    /**
     * This cast relies on the base holding the model that createViewModel returned; any other type
     * would throw ClassCastException.
     */
    override val viewModel: LatestResultViewModel
        get() = super.viewModel as LatestResultViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.latestResultsRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@LatestResultsFragment.adapter
        }
        viewModel.getTeams().observe(viewLifecycleOwner, Observer { option ->
            if (option != null) {
                requireView().findViewById<OnRewindToggleButton>(R.id.teamToggle).setOptions(option)
            }
        })
        // The listener receives the data attached to the selected option
        requireView().findViewById<OnRewindToggleButton>(R.id.teamToggle).setOnOptionSelectedListener { data ->
            if (data is TeamInfoUI) {
                viewModel.selectTeam(data)
                sendLineupsEvent("team", data.name)
            }
        }
    }

    override fun onDataChanged(data: List<Cell<*>>?) {
        adapter.submitList(data)
    }

    override fun onDestroyView() {
        // The adapter field outlives the view, so it is detached before super runs; otherwise the
        // adapter and the old RecyclerView would keep referencing each other.
        requireView().findViewById<RecyclerView>(R.id.latestResultsRecycler).adapter = null
        super.onDestroyView()
    }

    override fun trackPage() {
        // The label is null if the toggle is missing, nothing is selected, or the data is not a
        // TeamInfoUI; the event is then sent without a team parameter.
        val label = (requireView().findViewById<OnRewindToggleButton>(R.id.teamToggle)?.selectedOption?.data as? TeamInfoUI)?.name
        sendLineupsEvent("tab", label)
    }

    /**
     * Builds a StatsEvent for the latest results page; the team parameter is added only when team
     * is not null.
     */
    private fun sendLineupsEvent(action: String, team: String?) {
        analytics.sendEvent {
            StatsEvent.Builder()
                .setAction(action)
                .addParam("page", "latest results")
                .addParamIfNotNull("team", team)
        }
    }
}
