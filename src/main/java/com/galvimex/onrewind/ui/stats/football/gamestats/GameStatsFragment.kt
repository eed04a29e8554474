/*
 * Shows the game statistics tab. A view model is created through the provider factory, injected,
 * and told to load. Each non-null GameStatsUI it delivers is written into fixed sections of the
 * content layout. Each section is a nested view found by id, and the bind helpers search only
 * inside that section, so different sections can reuse the same child ids. Team logos load through
 * Glide with a shared placeholder, and trackPage reports the tab to analytics.
 */
package com.galvimex.onrewind.ui.stats.football.gamestats

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvimex.onrewind.R
import com.galvimex.onrewind.analytics.StatsEvent
import com.galvimex.onrewind.ui.stats.common.BaseStatsPageFragment
import com.galvimex.onrewind.ui.stats.football.gamestats.entities.GameStatsUI
import com.galvimex.onrewind.ui.stats.football.gamestats.entities.StatsCardsUI
import com.galvimex.onrewind.ui.stats.football.gamestats.entities.StatsGeneraUI
import com.galvimex.onrewind.ui.stats.football.gamestats.entities.StatsPossessionUI
import com.galvimex.onrewind.ui.stats.football.gamestats.entities.StatsShotsUI
import com.galvimex.onrewind.ui.stats.football.gamestats.entities.StatsTeamScoreUI
import com.galvimex.onrewind.ui.util.getViewModelProvider

class GameStatsFragment : BaseStatsPageFragment<GameStatsUI>() {

    override fun createViewModel(): GameStatsViewModel =
        getViewModelProvider {
            // Injection runs before reloadData so the injected dependencies are in place when
            // loading starts.
            GameStatsViewModel().apply {
                statsComponent.inject(this)
                reloadData()
            }
        }.get(GameStatsViewModel::class.java)

    override fun getContentLayoutResId() = R.layout.onrewind_fragment_stats_game_stats

    override fun onDataChanged(data: GameStatsUI?) {
        // A null update is ignored, so whatever was bound last stays on screen.
        data ?: return
        bindData(data)
    }

    /**
     * requireView throws when the fragment has no view, so updates must arrive only while the view
     * exists. Every section is rebound on each update, so a new GameStatsUI fully replaces the old
     * values.
     */
    private fun bindData(data: GameStatsUI) {
        bindScore(requireView().findViewById(R.id.score), data.scoreUI)
        bindPossession(requireView().findViewById(R.id.possession), data.possessionUI)
        bindShots(requireView().findViewById(R.id.shots), data.shotsUI)
        // Corners, free kicks, offsides and fouls share one section shape, filled by bindGeneral
        // with their own values and label.
        bindGeneral(requireView().findViewById(R.id.corners), data.cornersUI)
        bindGeneral(requireView().findViewById(R.id.freekicks), data.freeKicksUI)
        bindGeneral(requireView().findViewById(R.id.offsides), data.offsidesUI)
        bindGeneral(requireView().findViewById(R.id.fouls), data.foulsUI)
        bindCards(requireView().findViewById(R.id.cards), data.cardsUI)
    }

    /**
     * Names and scores are set exactly as the strings in StatsTeamScoreUI; no formatting happens
     * here.
     */
    private fun bindScore(root: View, data: StatsTeamScoreUI) {
        val homeTeamName = root.findViewById<TextView>(R.id.homeTeamName)
        val homeScore = root.findViewById<TextView>(R.id.homeScore)
        val homeLogo = root.findViewById<ImageView>(R.id.homeLogo)
        val awayTeamName = root.findViewById<TextView>(R.id.awayTeamName)
        val awayScore = root.findViewById<TextView>(R.id.awayScore)
        val awayLogo = root.findViewById<ImageView>(R.id.awayLogo)

        homeTeamName.text = data.homeTeamName
        homeScore.text = data.homeTeamScore
        // Glide.with(view) ties the request to that view's lifecycle. into() replaces any earlier
        // request on the same ImageView, so a rebind cannot show a stale logo. The placeholder
        // shows until the image is ready.
        Glide.with(homeLogo)
            .load(data.homeTeamLogo)
            .apply(RequestOptions.placeholderOf(R.drawable.onrewind_stats_team_logo_placeholder))
            .into(homeLogo)

        awayTeamName.text = data.awayTeamName
        awayScore.text = data.awayTeamScore
        Glide.with(awayLogo)
            .load(data.awayTeamLogo)
            .apply(RequestOptions.placeholderOf(R.drawable.onrewind_stats_team_logo_placeholder))
            .into(awayLogo)
    }

    /**
     * Uses the same homeValue and awayValue ids as bindGeneral; the lookups are scoped to root, so
     * the sections do not clash.
     */
    private fun bindPossession(root: View, data: StatsPossessionUI) {
        val home = root.findViewById<TextView>(R.id.homeValue)
        val away = root.findViewById<TextView>(R.id.awayValue)

        home.text = data.home
        away.text = data.away
    }

    private fun bindShots(root: View, data: StatsShotsUI) {
        val homeTotal = root.findViewById<TextView>(R.id.homeTotal)
        val homeOnTarget = root.findViewById<TextView>(R.id.homeOnTarget)
        val awayTotal = root.findViewById<TextView>(R.id.awayTotal)
        val awayOnTarget = root.findViewById<TextView>(R.id.awayOnTarget)

        homeTotal.text = data.homeTotal
        homeOnTarget.text = data.homeOnTarget
        awayTotal.text = data.awayTotal
        awayOnTarget.text = data.awayOnTarget
    }

    private fun bindCards(root: View, data: StatsCardsUI) {
        val homeRed = root.findViewById<TextView>(R.id.homeRed)
        val homeYellow = root.findViewById<TextView>(R.id.homeYellow)
        val awayRed = root.findViewById<TextView>(R.id.awayRed)
        val awayYellow = root.findViewById<TextView>(R.id.awayYellow)

        homeRed.text = data.homeRed
        homeYellow.text = data.homeYellow
        awayRed.text = data.awayRed
        awayYellow.text = data.awayYellow
    }

    /**
     * Fills one two-sided row plus its title; each call is handed a different section root from
     * bindData.
     */
    private fun bindGeneral(root: View, data: StatsGeneraUI) {
        val home = root.findViewById<TextView>(R.id.homeValue)
        val away = root.findViewById<TextView>(R.id.awayValue)
        val title = root.findViewById<TextView>(R.id.title)

        home.text = data.home
        away.text = data.away
        title.setText(data.label)
    }

    /**
     * Reports this tab to analytics as a tab action whose page parameter is game stats; the event
     * builder is passed to sendEvent as a lambda.
     */
    override fun trackPage() {
        analytics.sendEvent {
            StatsEvent.Builder()
                .setAction("tab")
                .addParam("page", "game stats")
        }
    }
}
