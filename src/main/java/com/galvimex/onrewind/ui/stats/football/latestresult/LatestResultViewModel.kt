/*
 * Polls the latest football results every 30 seconds, maps them into list cells for two teams, and
 * publishes them through the base data state together with a two-option team selector.
 * isHomeTeamSelected is shared state: selectTeam sets it, and both mapping and each refresh read
 * it, so the chosen team survives later polls. teamLatestResults caches the last mapped data, so
 * switching teams needs no new request. The teams list keeps home at index 0 and away at index 1,
 * an order setHomeTeamSelected depends on.
 */
package com.galvimex.onrewind.ui.stats.football.latestresult

import androidx.lifecycle.MutableLiveData
import com.galvimex.onrewind.domain.entity.stats.football.GameInfo
import com.galvimex.onrewind.domain.entity.stats.football.LatestResults
import com.galvimex.onrewind.domain.entity.stats.football.TeamInfo
import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository
import com.galvimex.onrewind.ui.base.adapter.Cell
import com.galvimex.onrewind.ui.stats.common.viewmodel.BaseStateViewModel
import com.galvimex.onrewind.ui.stats.common.viewmodel.handleError
import com.galvimex.onrewind.ui.stats.common.viewmodel.wrapWithResult
import com.galvimex.onrewind.ui.stats.football.latestresult.adapter.LatestResultCell
import com.galvimex.onrewind.ui.stats.football.latestresult.entities.LatestResultMatchUI
import com.galvimex.onrewind.ui.stats.football.latestresult.entities.TeamInfoUI
import com.galvimex.onrewind.ui.stats.football.latestresult.entities.TeamLatestResultUI
import com.galvimex.onrewind.ui.stats.football.latestresult.entities.TeamsLatestResultsUI
import com.galvimex.onrewind.ui.widget.Option
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LatestResultViewModel : BaseStateViewModel<List<Cell<*>>>() {

    @Inject
    lateinit var repository: OnRewindFootballStatsRepository

    private var teamLatestResults: TeamsLatestResultsUI? = null

    /**
     * Defaults to the home team until selectTeam is called.
     */
    private var isHomeTeamSelected: Boolean = true

    private val teams = MutableLiveData<List<Option>>()

    /**
     * Before any data has loaded, teamLatestResults is null, so the content is set to null and the
     * empty teams list stays empty.
     */
    private fun setHomeTeamSelected(value: Boolean) {
        isHomeTeamSelected = value
        // update content
        baseDataState.contentData.value = if (value) {
            teamLatestResults?.home?.matches
        } else {
            teamLatestResults?.away?.matches
        }
        // update selection state
        teams.value = teams.value.orEmpty().mapIndexed { index, option ->
            option.copy(isSelected = if (index == 0) value else !value)
        }
    }

    fun getTeams(): MutableLiveData<List<Option>> = teams

    /**
     * Anything not equal to the cached home team, including any team when nothing has loaded yet,
     * selects the away side.
     */
    fun selectTeam(team: TeamInfoUI) {
        setHomeTeamSelected(teamLatestResults?.home?.teamInfo?.equals(team) ?: false)
    }

    /**
     * Interval with initial delay 0 fetches at once, then every 30 s; switchMapSingle drops a
     * request still running when the next tick fires.
     */
    override fun subscribeData(force: Boolean): Disposable {
        return Observable
            .interval(0, 30, TimeUnit.SECONDS)
            .switchMapSingle { repository.getLatestResults().map(::mapLatestResults).wrapWithResult() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Only a forced subscription shows the loading scene; periodic refreshes update
                // content in place.
                if (force) {
                    baseDataState.showLoadingScene()
                }
            }
            .subscribe(
                { result ->
                    result.getOrNull()?.let {
                        onContentLoaded(it)
                    } ?: run {
                        // A wrapped failure reaches here as a null result, so the interval keeps
                        // polling.
                        baseDataState.handleError()
                    }
                }, {
                    // An error reaching the subscriber ends the stream, so no further polls
                    // happen.
                    baseDataState.handleError()
                }
            )
    }

    private fun onContentLoaded(data: TeamsLatestResultsUI) {
        // Cached so setHomeTeamSelected can switch lists without refetching.
        teamLatestResults = data
        // send teams for selection
        teams.value = listOf(
            Option(
                data.home.teamInfo,
                data.home.teamInfo.shortName,
                isSelected = isHomeTeamSelected
            ),
            Option(
                data.away.teamInfo,
                data.away.teamInfo.shortName,
                isSelected = !isHomeTeamSelected
            )
        )
        // send content
        baseDataState.showContentScene(
            if (isHomeTeamSelected) data.home.matches else data.away.matches
        )
    }

    /**
     * teamAResults becomes the home side and teamBResults the away side; isSelected is taken from
     * the selection at mapping time.
     */
    private fun mapLatestResults(data: LatestResults): TeamsLatestResultsUI {
        return TeamsLatestResultsUI(
            home = TeamLatestResultUI(
                teamInfo = mapTeamInfo(data.teamAResults.team, isHomeTeamSelected),
                matches = data.teamAResults.results.map(::mapToLatestResultMatchUI).map {
                    LatestResultCell(it)
                }
            ),
            away = TeamLatestResultUI(
                teamInfo = mapTeamInfo(data.teamBResults.team, !isHomeTeamSelected),
                matches = data.teamBResults.results.map(::mapToLatestResultMatchUI).map {
                    LatestResultCell(it)
                }
            )
        )
    }

    private fun mapTeamInfo(
        info: TeamInfo,
        isSelected: Boolean
    ): TeamInfoUI
        = TeamInfoUI(
            id = info.id,
            shortName = info.shortName.toUpperCase(),
            name = info.name,
            isSelected = isSelected
        )

    /**
     * Scores become strings, for example a home score of 2 turns into "2".
     */
    private fun mapToLatestResultMatchUI(gameInfo: GameInfo): LatestResultMatchUI
        = LatestResultMatchUI(
            date = gameInfo.date,
            homeTeamName = gameInfo.homeTeam.shortName.toUpperCase(),
            homeTeamLogo = gameInfo.homeTeam.pictureUrl,
            homeTeamScore = gameInfo.scoreInfo.homeScore.toString(),
            awayTeamName = gameInfo.awayTeam.shortName.toUpperCase(),
            awayTeamLogo = gameInfo.awayTeam.pictureUrl,
            awayTeamScore = gameInfo.scoreInfo.awayScore.toString()
        )
}
