/*
 * Shows one group's standings inside a nested pager. It fetches the group by stage and group id
 * from the shared cycling view model, and each emission rebinds the list, the matching legend view
 * and the two filter spinners. The RecyclerView gets its layout manager and adapter before
 * observing starts, so the first emission has somewhere to go. Spinner choices are sent back to
 * the view model through selectFilter.
 */
package com.galvimex.onrewind.ui.stats.cycling.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.stats.cycling.CombativeLegend
import com.galvimex.onrewind.domain.entity.stats.cycling.Filter
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualPointsLegend
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualTimeLegend
import com.galvimex.onrewind.domain.entity.stats.cycling.TeamLegend
import com.galvimex.onrewind.ui.stats.cycling.CyclingStatsViewModel
import com.galvimex.onrewind.ui.stats.cycling.page.adapter.CyclingStandingsAdapter
import com.galvimex.onrewind.ui.stats.cycling.page.adapter.FilterAdapter
import com.galvimex.onrewind.ui.stats.cycling.page.entity.FilterUI
import com.galvimex.onrewind.ui.stats.cycling.page.entity.GroupUI
import com.galvimex.onrewind.ui.stats.cycling.page.view.CombativeLegendView
import com.galvimex.onrewind.ui.stats.cycling.page.view.IndividualPointsLegendView
import com.galvimex.onrewind.ui.stats.cycling.page.view.IndividualTimeLegendView
import com.galvimex.onrewind.ui.stats.cycling.page.view.TeamLegendView

/**
 * One group of a cycling classification: its legend, the team and country filters it offers and
 * its rows. The fragment is a page of a StandingsFragment, whose parent owns the view model.
 */
class GroupFragment : Fragment() {

    /**
     * The adapter outlives view recreation; onDestroyView detaches it so the old RecyclerView is
     * not kept reachable through the adapter's observers.
     */
    private val adapter = CyclingStandingsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.onrewind_fragment_stats_cycling_group, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the grandparent fragment, so every group page of every stage
        // shares one instance. requireParentFragment throws IllegalStateException if the fragment
        // is not nested two levels deep.
        val viewModel = ViewModelProvider(requireParentFragment().requireParentFragment())
            .get(CyclingStatsViewModel::class.java)
        view.findViewById<RecyclerView>(R.id.cyclingStandingsRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@GroupFragment.adapter
        }
        // Both ids are required: newInstance always sets them, and the !! throws for a fragment
        // created without them.
        val args = requireArguments()
        // Observing with the view's lifecycle stops updates when the view is destroyed, and avoids
        // piling up observers when the view is recreated from the back stack.
        viewModel.getGroup(args.getString(EXTRA_STAGE_ID)!!, args.getString(EXTRA_GROUP_ID)!!)
            .observe(viewLifecycleOwner, Observer { group -> bindGroup(view, group, viewModel) })
    }

    override fun onDestroyView() {
        requireView().findViewById<RecyclerView>(R.id.cyclingStandingsRecycler).adapter = null
        super.onDestroyView()
    }

    private fun bindGroup(view: View, group: GroupUI, viewModel: CyclingStatsViewModel) {
        // submitList diffs the new cells against the current ones through the adapter, so only
        // changed rows rebind.
        adapter.submitList(group.cells)

        // Exactly one legend view ends up visible: the one whose type matches the legend. Each
        // setter runs only on a match, because the smart cast is what allows the assignment; a
        // legend of any other type hides all four.
        val legend = group.legend
        view.findViewById<IndividualTimeLegendView>(R.id.legendTime).apply {
            isVisible = legend is IndividualTimeLegend
            if (legend is IndividualTimeLegend) this.legend = legend
        }
        view.findViewById<IndividualPointsLegendView>(R.id.legendPoints).apply {
            isVisible = legend is IndividualPointsLegend
            if (legend is IndividualPointsLegend) this.legend = legend
        }
        view.findViewById<CombativeLegendView>(R.id.legendCombative).apply {
            isVisible = legend is CombativeLegend
            if (legend is CombativeLegend) this.legend = legend
        }
        view.findViewById<TeamLegendView>(R.id.legendTeam).apply {
            isVisible = legend is TeamLegend
            if (legend is TeamLegend) this.legend = legend
        }

        // find takes the first filter of each type, and a group without a team or country filter
        // gets null, which hides that spinner.
        bindFilter(view.findViewById(R.id.teamFilter), group.filters.find { it.type == Filter.Type.TEAM }, viewModel)
        bindFilter(view.findViewById(R.id.countryFilter), group.filters.find { it.type == Filter.Type.COUNTRY }, viewModel)
    }

    /**
     * A spinner of the filter's items with the selected one chosen; hidden when the group has no
     * such filter. Choosing another item filters the rows.
     */
    private fun bindFilter(spinner: Spinner, filter: FilterUI?, viewModel: CyclingStatsViewModel) {
        spinner.isVisible = filter != null
        filter ?: return
        // The adapter is created on the first bind and reused afterwards, so each group update
        // swaps the spinner's data instead of rebuilding it.
        val filterAdapter = spinner.adapter as? FilterAdapter
            ?: FilterAdapter(R.layout.onrewind_stats_cycling_filter_item, R.layout.onrewind_stats_cycling_filter_dropdown_item)
                .also { spinner.adapter = it }
        filterAdapter.data = filter.items
        // Spinner reports the programmatic selection, and its initial layout, through the listener
        // as if the user had chosen it.
        spinner.setSelection(filter.selectedIndex)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The comparison drops those echoes, so only a real change reaches the view model.
                // For example, with selectedIndex 2 set above, the callback for position 2 is
                // ignored, while position 0 calls selectFilter with items[0].
                if (position != filter.selectedIndex) viewModel.selectFilter(filter.type, filter.items[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    companion object {
        private const val EXTRA_STAGE_ID = "EXTRA_STAGE_ID"
        private const val EXTRA_GROUP_ID = "EXTRA_GROUP_ID"

        /**
         * The ids travel in the arguments Bundle, so a fragment recreated by the system comes back
         * with the same stage and group.
         */
        fun newInstance(stageId: String, groupId: String): Fragment = GroupFragment().apply {
            arguments = bundleOf(EXTRA_STAGE_ID to stageId, EXTRA_GROUP_ID to groupId)
        }
    }
}
