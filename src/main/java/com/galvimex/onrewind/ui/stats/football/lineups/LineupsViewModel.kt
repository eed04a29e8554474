/*
 * Polls the football stats repository for both teams' lineups right away and then every 30
 * seconds, and maps each response into UI models. A failed load goes to the shared error handling.
 * A successful load is stored and shown through the base state, and a two-entry option list is
 * rebuilt for the team switcher. The home/away selection is kept across refreshes, so switching
 * teams just republishes the stored lineup instead of calling the repository again.
 */
package com.galvimex.onrewind.ui.stats.football.lineups

import androidx.lifecycle.MutableLiveData
import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.stats.football.CoachInfo
import com.galvimex.onrewind.domain.entity.stats.football.PlayerInfo
import com.galvimex.onrewind.domain.entity.stats.football.TeamInfo
import com.galvimex.onrewind.domain.entity.stats.football.TeamLineup
import com.galvimex.onrewind.domain.entity.stats.football.TeamsLineups
import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository
import com.galvimex.onrewind.ui.stats.common.viewmodel.BaseStateViewModel
import com.galvimex.onrewind.ui.stats.common.viewmodel.handleError
import com.galvimex.onrewind.ui.stats.common.viewmodel.wrapWithResult
import com.galvimex.onrewind.ui.stats.football.latestresult.entities.TeamInfoUI
import com.galvimex.onrewind.ui.stats.football.lineups.adapter.PlayerCell
import com.galvimex.onrewind.ui.stats.football.lineups.entity.LineupPage
import com.galvimex.onrewind.ui.stats.football.lineups.entity.PlayerInfoUI
import com.galvimex.onrewind.ui.stats.football.lineups.entity.TeamLineupUI
import com.galvimex.onrewind.ui.stats.football.lineups.entity.TeamsLineupUI
import com.galvimex.onrewind.ui.widget.Option
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * hasField is passed, negated, as the flag of the starting-players page only; the substitutes page
 * always gets true.
 */
class LineupsViewModel(private val hasField: Boolean) : BaseStateViewModel<TeamLineupUI>() {
    @Inject
    lateinit var repository: OnRewindFootballStatsRepository

    /**
     * Holds the most recent successful load; it stays null until the first one, so selecting a
     * team before then publishes null content.
     */
    private var teamLineups: TeamsLineupUI? = null

    /**
     * Lives outside the loaded data so each 30-second refresh keeps the team the user last picked.
     */
    private var isHomeTeamSelected: Boolean = true

    val teams = MutableLiveData<List<Option>>()

    private fun setHomeTeamSelected(value: Boolean) {
        isHomeTeamSelected = value
        baseDataState.contentData.value = if (value) {
            teamLineups?.homeLineupUI
        } else {
            teamLineups?.awayLineupUI
        }
        // Index 0 is the home option and index 1 the away option, the order built in
        // onContentLoaded; with no list yet this sets an empty list.
        teams.value = teams.value?.mapIndexed { index, option ->
            option.copy(isSelected = if (index == 0) value else !value)
        } ?: listOf()
    }

    fun selectTeam(team: TeamInfoUI) {
        // Only a team equal to the stored home team selects home; any other value, or no loaded
        // data, selects away.
        setHomeTeamSelected(teamLineups?.homeTeam == team)
    }

    override fun subscribeData(force: Boolean): Disposable {
        // Reload the lineups immediately and then every 30 seconds
        return Observable.interval(0, 30, TimeUnit.SECONDS)
                .switchMapSingle {
                    // switchMapSingle drops a still-running request when the next tick arrives, so
                    // a slow response cannot overwrite a newer one.
                    repository.getLineups().map(this::mapTeamLineups).wrapWithResult()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // doOnSubscribe runs once per subscription, not per tick, so only a forced
                    // subscribe shows the loading scene and later refreshes replace content
                    // silently.
                    if (force) baseDataState.showLoadingScene()
                }
                .subscribe({
                    // A result without a value is handled the same way as a stream error in the
                    // second callback.
                    it.getOrNull()?.let(::onContentLoaded) ?: baseDataState.handleError()
                }, {
                    baseDataState.handleError()
                })
    }

    private fun onContentLoaded(data: TeamsLineupUI) {
        teamLineups = data
        // The stored selection is reapplied so fresh data shows the same side as before.
        baseDataState.showContentScene(if (isHomeTeamSelected) data.homeLineupUI else data.awayLineupUI)
        teams.value = listOf(Option(data.homeTeam, data.homeTeam.shortName, isHomeTeamSelected),
                Option(data.awayTeam, data.awayTeam.shortName, !isHomeTeamSelected))
    }

    internal fun mapTeamLineups(teamLineups: TeamsLineups): TeamsLineupUI {
        val homeLineups = mapTeamLineups(teamLineups.teamALineups, true)
        val awayLineups = mapTeamLineups(teamLineups.teamBLineups, false)
        // The selected flags reflect isHomeTeamSelected at mapping time, matching the options
        // built in onContentLoaded.
        val homeTeam = mapTeamInfo(teamLineups.teamALineups.team, isHomeTeamSelected)
        val awayTeam = mapTeamInfo(teamLineups.teamBLineups.team, !isHomeTeamSelected)
        return TeamsLineupUI(homeTeam, awayTeam, homeLineups, awayLineups)
    }

    private fun mapTeamInfo(info: TeamInfo, isSelected: Boolean) =
            TeamInfoUI(info.id, info.shortName.uppercase(Locale.getDefault()), info.name, isSelected)

    private fun mapTeamLineups(lineup: TeamLineup, isHome: Boolean): TeamLineupUI =
            TeamLineupUI(lineup.tactic, buildCoachName(lineup.coach), lineup.team.pictureUrl,
                    lineup.starting.map(this::mapPlayer),
                    isHome,
                    LineupPage(lineup.starting.map { PlayerCell(mapPlayer(it)) }, !hasField, R.string.onrewind_stats_lineups_startup),
                    LineupPage(lineup.substitutes.map { PlayerCell(mapPlayer(it)) }, true, R.string.onrewind_stats_lineups_substitutes)
            )

    private fun mapPlayer(player: PlayerInfo) =
            PlayerInfoUI(player.numShirt.toString(), buildPlayerName(player), player.xPos, player.yPos,
                    player.isCaptain, player.substitutedOut, player.substitutedIn,
                    player.yellowCards, player.redCards, player.goals)

    /**
     * For example, firstName "Lionel" and name "Messi" give "L. MESSI"; an empty firstName is
     * filtered out, giving "MESSI".
     */
    private fun buildPlayerName(player: PlayerInfo) =
            listOfNotNull(player.firstName.take(1), player.name)
                    .filter { it.isNotEmpty() }
                    .joinToString(". ")
                    .uppercase(Locale.getDefault())

    /**
     * A null coach, or one with both fields null or empty, yields an empty string; a first name
     * contributes only its first character.
     */
    private fun buildCoachName(coach: CoachInfo?) =
            listOf(coach?.firstName?.getOrNull(0)?.toString(), coach?.name)
                    .filterNotNull()
                    .filter { it.isNotEmpty() }
                    .joinToString(". ")
                    .uppercase(Locale.getDefault())
}
