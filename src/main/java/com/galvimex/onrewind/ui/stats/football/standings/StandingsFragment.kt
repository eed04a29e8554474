/*
 * Shows football standings as a tabbed pager with one page per round and sends analytics when the
 * page changes. createViewModel builds the view model, injects it and starts loading. The base
 * class delivers the results to onDataChanged, which passes the rounds to the adapter and shows
 * the tabs only when there is more than one round. Each event carries an action, page "table" and,
 * when available, the stage type of the item at the pager's current position.
 */
package com.galvimex.onrewind.ui.stats.football.standings

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.galvimex.onrewind.R
import com.galvimex.onrewind.analytics.StatsEvent
import com.galvimex.onrewind.domain.entity.stats.football.StageType
import com.galvimex.onrewind.ui.stats.common.BaseStatsPageFragment
import com.galvimex.onrewind.ui.stats.common.viewmodel.BaseStateViewModel
import com.galvimex.onrewind.ui.stats.football.standings.adapter.StandingsPagerAdapter
import com.galvimex.onrewind.ui.stats.football.standings.entity.RoundInfoUI
import com.galvimex.onrewind.ui.util.dpToPx
import com.galvimex.onrewind.ui.util.getViewModelProvider

class StandingsFragment: BaseStatsPageFragment<List<RoundInfoUI>>() {

    /**
     * The adapter belongs to the fragment instance, so it outlives each view; onDestroyView
     * detaches it from the pager.
     */
    private val adapter = StandingsPagerAdapter()

    /**
     * This cast holds because the factory in createViewModel builds a StandingsViewModel.
     */
    override val viewModel: StandingsViewModel
        get() = super.viewModel as StandingsViewModel

    override fun getContentLayoutResId(): Int = R.layout.onrewind_fragment_stats_standings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ViewPager>(R.id.standingsPager).adapter = adapter
        // setupWithViewPager builds the tabs from the pager's adapter and keeps the selected tab
        // and page in sync.
        view.findViewById<TabLayout>(R.id.standingsTabs).setupWithViewPager(view.findViewById(R.id.standingsPager))
        view.findViewById<TabLayout>(R.id.standingsTabs).apply {
            // Only the start padding changes, to 16dp; the other sides keep their current values.
            setPaddingRelative(16.dpToPx(), paddingTop, paddingEnd, paddingBottom)
        }
        view.findViewById<ViewPager>(R.id.standingsPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The "stage_type" action carries the stage read from the pager's currentItem.
                sendLineupsEvent("stage_type", getStageAnalyticsParam())
            }
        })
    }

    override fun onDataChanged(data: List<RoundInfoUI>?) {
        adapter.setRounds(data.orEmpty())
        // A null list counts as empty, so with zero or one round the tabs are hidden.
        requireView().findViewById<TabLayout>(R.id.standingsTabs).isVisible = data.orEmpty().size > 1
    }

    override fun onDestroyView() {
        // The view is still available here because this runs before super.onDestroyView; clearing
        // the adapter separates the longer-lived adapter from this pager.
        requireView().findViewById<ViewPager>(R.id.standingsPager).adapter = null
        super.onDestroyView()
    }

    @Suppress("UNCHECKED_CAST")
    override fun createViewModel(): BaseStateViewModel<List<RoundInfoUI>> =
            getViewModelProvider {
                // The factory injects the new view model through statsComponent and starts
                // reloadData before handing it to the provider.
                StandingsViewModel().apply {
                    statsComponent.inject(this)
                    reloadData()
                }
            }
            .get(BaseStateViewModel::class.java) as BaseStateViewModel<List<RoundInfoUI>>

    override fun trackPage() {
        sendLineupsEvent("tab", getStageAnalyticsParam())
    }

    private fun getStageAnalyticsParam(): String? = requireView().findViewById<ViewPager>(R.id.standingsPager)?.let {
        // The result is null when the adapter returns nothing for the current position or that
        // item has no stage type; otherwise each StageType maps to a lowercase string.
        adapter.getItem(it.currentItem)?.stageType?.let {
            when (it) {
                StageType.DOMESTIC -> "domestic"
                StageType.GROUP -> "group"
                StageType.KNOCKOUT -> "knockout"
            }
        }
    }

    private fun sendLineupsEvent(action: String, stage: String?) {
        val params = LinkedHashMap<String, String>().apply {
            stage?.let { put("stage", it) }
        }
        // The stage parameter is added only when it is non-null, so without a stage the event
        // carries just the action and page.
        analytics.sendEvent {
            StatsEvent
                    .Builder()
                    .setAction(action)
                    .addParam("page", "table")
                    .addParamIfNotNull("stage", stage)
        }
    }
}
