/*
 * Shows one stage's groups as tabs over a ViewPager whose pages come from the shared view model's
 * standings for that stage. Observing the standings updates the pages, the tab bar and the current
 * page. Page swipes report the chosen group back through selectGroup, so both directions meet in
 * the view model.
 */
package com.galvimex.onrewind.ui.stats.cycling.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.stats.StatsPagerAdapter
import com.galvimex.onrewind.ui.stats.cycling.CyclingStatsViewModel
import com.galvimex.onrewind.ui.stats.cycling.page.entity.GroupPageUI
import com.google.android.material.tabs.TabLayout

/**
 * One classification (stage) of the cycling stats: a tab per group, each a GroupFragment. The
 * data come from the CyclingStatsFragment's view model.
 */
class StandingsFragment : Fragment() {

    /**
     * Read from the arguments on every access; newInstance always puts it there.
     */
    private val stageId: String
        get() = requireArguments().getString(EXTRA_STAGE_ID)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.onrewind_fragment_stats_cycling_standings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(requireParentFragment()).get(CyclingStatsViewModel::class.java)
        val tabs = view.findViewById<TabLayout>(R.id.cyclingGroupTabs)
        val pager = view.findViewById<ViewPager>(R.id.cyclingGroupPager)
        val adapter = StatsPagerAdapter<GroupPageUI>(requireContext(), childFragmentManager)
        pager.adapter = adapter
        // The tabs follow the pager's adapter, so replacing the pages also rebuilds the tabs.
        tabs.setupWithViewPager(pager)

        viewModel.getStandings(stageId).observe(viewLifecycleOwner, Observer { standings ->
            if (adapter.getPages() != standings.pages) adapter.setPages(standings.pages)
            tabs.isVisible = standings.hasTabs
            // The range check skips an index outside the pages, such as -1 or a stale index after
            // the list shrank; the pager then keeps its current page.
            if (standings.selectedIndex in standings.pages.indices) pager.currentItem = standings.selectedIndex
        })
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // getOrNull ignores a position that no longer exists in the adapter's pages, so
                // only a real page sends its group id.
                adapter.getPages().getOrNull(position)?.let { viewModel.selectGroup(it.data.groupId) }
            }
        })
    }

    companion object {
        private const val EXTRA_STAGE_ID = "EXTRA_STAGE_ID"

        fun newInstance(stageId: String): Fragment = StandingsFragment().apply {
            arguments = bundleOf(EXTRA_STAGE_ID to stageId)
        }
    }
}
