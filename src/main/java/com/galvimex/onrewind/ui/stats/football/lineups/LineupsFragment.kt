/*
 * Shows one team's football lineup. A toggle picks the team, a pager with linked tabs shows the
 * starting and substitute lists, and an optional field view places the players on a pitch. The
 * view model is built with the field flag from the arguments and starts loading data right away.
 * Team options and lineup data come back through an observer and onDataChanged. Analytics events
 * fire on team change, page swipe and page tracking, and read the current team and page from the
 * views.
 */
package com.galvimex.onrewind.ui.stats.football.lineups

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.galvimex.onrewind.R
import com.galvimex.onrewind.analytics.StatsEvent
import com.galvimex.onrewind.ui.stats.common.BaseStatsPageFragment
import com.galvimex.onrewind.ui.stats.football.latestresult.entities.TeamInfoUI
import com.galvimex.onrewind.ui.stats.football.lineups.adapter.LineupsPagerAdapter
import com.galvimex.onrewind.ui.stats.football.lineups.entity.TeamLineupUI
import com.galvimex.onrewind.ui.stats.football.lineups.view.LineupView
import com.galvimex.onrewind.ui.util.getViewModelProvider
import com.galvimex.onrewind.ui.widget.OnRewindToggleButton
import com.galvimex.onrewind.ui.widget.Option

class LineupsFragment : BaseStatsPageFragment<TeamLineupUI>() {

    companion object {
        private const val EXTRA_HAS_FIELD = "extra_has_field"

        /**
         * The flag chooses the layout and is also passed to the view model.
         */
        fun newInstance(hasField: Boolean) = LineupsFragment().apply {
            arguments = bundleOf(EXTRA_HAS_FIELD to hasField)
        }
    }

    private var lineupsPagerAdapter: LineupsPagerAdapter? = null

    override fun createViewModel(): LineupsViewModel =
            getViewModelProvider {
                // Injection runs before reloadData so the view model's dependencies are set before
                // loading starts.
                LineupsViewModel(hasFieldView).apply {
                    statsComponent.inject(this)
                    reloadData()
                }
            }.get(LineupsViewModel::class.java)

    /**
     * The cast holds because createViewModel returns a LineupsViewModel.
     */
    override val viewModel: LineupsViewModel
        get() = super.viewModel as LineupsViewModel

    override fun getContentLayoutResId(): Int =
            if (hasFieldView) R.layout.onrewind_fragment_stats_lineups_map else R.layout.onrewind_fragment_stats_lineups

    /**
     * Without arguments this is false, giving the plain list layout.
     */
    private val hasFieldView: Boolean
        get() = arguments?.getBoolean(EXTRA_HAS_FIELD)
                ?: false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is rebuilt for each view. Until it exists, onDataChanged skips the page
        // update through the safe call.
        lineupsPagerAdapter = LineupsPagerAdapter(requireContext())
        requireView().findViewById<ViewPager>(R.id.lineupsPager).adapter = lineupsPagerAdapter
        requireView().findViewById<TabLayout>(R.id.lineupsTabs).setupWithViewPager(requireView().findViewById(R.id.lineupsPager))
        viewModel.teams.observe(viewLifecycleOwner, Observer<List<Option>> { teams ->
            teams?.run { requireView().findViewById<OnRewindToggleButton>(R.id.teamLineupsToggle).setOptions(this) }
        })
        // Options that are not TeamInfoUI are ignored, so no team is selected and no event is
        // sent.
        requireView().findViewById<OnRewindToggleButton>(R.id.teamLineupsToggle).setOnOptionSelectedListener { option ->
            if (option is TeamInfoUI) {
                viewModel.selectTeam(option)
                sendLineupsEvent(
                        action = "team",
                        teamName = option.name,
                        lineup = lineupParam
                )
            }
        }
        // Every page change sends an event whose lineup value comes from the new current item.
        requireView().findViewById<ViewPager>(R.id.lineupsPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                sendLineupsEvent(
                        action = "lineup_type",
                        teamName = teamParam,
                        lineup = lineupParam
                )
            }
        })
    }

    override fun onDataChanged(data: TeamLineupUI?) {
        data?.run {
            requireView().findViewById<TextView>(R.id.tactic).text = tactic
            requireView().findViewById<TextView>(R.id.coachName).text = coachName
            Glide.with(this@LineupsFragment).load(teamLogo)
                    .apply(RequestOptions.placeholderOf(R.drawable.onrewind_stats_team_logo_placeholder))
                    .into(requireView().findViewById(R.id.teamLogo))
            // Startup comes first and substitutes second, matching lineupParam, which maps page 0
            // to "startup".
            lineupsPagerAdapter?.pages = listOf(startup, substitutes)
            // The safe calls skip this when the inflated layout has no lineupView.
            requireView().findViewById<LineupView>(R.id.lineupView)?.data = fieldPlayers
            requireView().findViewById<LineupView>(R.id.lineupView)?.isHomeLayout = isHome
        }
    }

    override fun onDestroyView() {
        // Clears the adapter while the view still exists, so the pager does not keep it after the
        // view is destroyed.
        requireView().findViewById<ViewPager>(R.id.lineupsPager).adapter = null
        super.onDestroyView()
    }

    override fun trackPage() {
        sendLineupsEvent(
                action = "tab",
                teamName = teamParam,
                lineup = lineupParam
        )
    }

    private val teamParam: String?
        get() = requireView().findViewById<OnRewindToggleButton>(R.id.teamLineupsToggle)?.selectedOption?.data?.let { (it as? TeamInfoUI)?.name }

    private val lineupParam: String?
        get() =
            requireView().findViewById<ViewPager>(R.id.lineupsPager)?.run { if (currentItem == 0) "startup" else "substitutes" }

    /**
     * A null team or lineup leaves that parameter out of the event, while "page" is always
     * "line-ups".
     */
    private fun sendLineupsEvent(action: String, teamName: String?, lineup: String?) {
        analytics.sendEvent {
            StatsEvent.Builder()
                    .setAction(action)
                    .addParam("page", "line-ups")
                    .addParamIfNotNull("team", teamName)
                    .addParamIfNotNull("lineup", lineup)
        }
    }
}
