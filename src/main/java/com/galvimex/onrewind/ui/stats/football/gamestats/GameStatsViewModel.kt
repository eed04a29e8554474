/*
 * Polls the football stats repository for the current game and turns each GameInfo into a
 * GameStatsUI made of display-ready strings. subscribeData builds the stream: each interval tick
 * requests the stats, maps them through mapGameStats, applies wrapWithResult and moves emissions
 * to the main thread, then subscribeResultDataState ties the stream to baseDataState. mapGameStats
 * calls one helper per section, and the helpers that take nullable stats put 0 in place of any
 * missing value. repository is a lateinit field read on every tick, so it must be injected before
 * the stream starts ticking.
 */
package com.galvimex.onrewind.ui.stats.football.gamestats

import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.stats.football.FloatStatInfo
import com.galvimex.onrewind.domain.entity.stats.football.GameInfo
import com.galvimex.onrewind.domain.entity.stats.football.IntStatInfo
import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository
import com.galvimex.onrewind.ui.stats.common.viewmodel.BaseStateViewModel
import com.galvimex.onrewind.ui.stats.common.viewmodel.subscribeResultDataState
import com.galvimex.onrewind.ui.stats.common.viewmodel.wrapWithResult
import com.galvimex.onrewind.ui.stats.football.gamestats.entities.GameStatsUI
import com.galvimex.onrewind.ui.stats.football.gamestats.entities.StatsCardsUI
import com.galvimex.onrewind.ui.stats.football.gamestats.entities.StatsGeneraUI
import com.galvimex.onrewind.ui.stats.football.gamestats.entities.StatsPossessionUI
import com.galvimex.onrewind.ui.stats.football.gamestats.entities.StatsShotsUI
import com.galvimex.onrewind.ui.stats.football.gamestats.entities.StatsTeamScoreUI
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.roundToInt

class GameStatsViewModel : BaseStateViewModel<GameStatsUI>() {
    @Inject
    lateinit var repository: OnRewindFootballStatsRepository

    override fun subscribeData(force: Boolean): Disposable {
        // Reload the game stats right away and then every 30 seconds
        val observable = Observable.interval(0, 30, TimeUnit.SECONDS)
            .switchMapSingle {
                // switchMapSingle disposes the pending request when the next tick arrives, so a
                // response slower than 30 seconds is dropped in favour of the newer request.
                repository.getGameStats().map { mapGameStats(it) }.wrapWithResult()
            }.observeOn(AndroidSchedulers.mainThread())
        return observable.subscribeResultDataState(baseDataState, force = force)
    }

    private fun mapGameStats(data: GameInfo) = with(data) {
        GameStatsUI(
            mapScore(data),
            mapPossession(data.stats.possession),
            mapShots(data.stats.totalShots, data.stats.shotsOnTarget),
            mapGeneralStat(data.stats.corners, R.string.onrewind_stats_game_stats_corners),
            mapGeneralStat(data.stats.freeKicks, R.string.onrewind_stats_game_stats_free_kicks),
            mapGeneralStat(data.stats.offsides, R.string.onrewind_stats_game_stats_offsides),
            mapGeneralStat(data.stats.fouls, R.string.onrewind_stats_game_stats_fouls),
            mapCards(data.stats.yellowCards, data.stats.redCards)
        )
    }

    /**
     * Scores become text and team names are upper-cased; unlike the stat helpers, nothing here
     * puts a default in place of a missing value.
     */
    private fun mapScore(data: GameInfo) = with(data) {
        StatsTeamScoreUI(
            homeTeam.name.toUpperCase(), homeTeam.pictureUrl, scoreInfo.homeScore.toString(),
            awayTeam.name.toUpperCase(), awayTeam.pictureUrl, scoreInfo.awayScore.toString()
        )
    }

    /**
     * A null FloatStatInfo or a null side gives "0%"; otherwise the value is rounded, so 62.5
     * becomes "63%" and 37.4 becomes "37%".
     */
    private fun mapPossession(possession: FloatStatInfo?) = with(possession) {
        StatsPossessionUI(
            home = "${this?.homeValue?.roundToInt() ?: 0}%",
            away = "${this?.awayValue?.roundToInt() ?: 0}%"
        )
    }

    /**
     * Each figure falls back to 0 on its own, so a null totalShots with a home shotsOnTarget of 3
     * gives homeTotal "0" and homeOnTarget "3".
     */
    private fun mapShots(totalShots: IntStatInfo?, shotsOnTarget: IntStatInfo?) = StatsShotsUI(
        homeTotal = (totalShots?.homeValue ?: 0).toString(),
        homeOnTarget = (shotsOnTarget?.homeValue ?: 0).toString(),
        awayTotal = (totalShots?.awayValue ?: 0).toString(),
        awayOnTarget = (shotsOnTarget?.awayValue ?: 0).toString()
    )

    private fun mapCards(yellowCards: IntStatInfo?, redCards: IntStatInfo?) = StatsCardsUI(
        homeRed = (redCards?.homeValue ?: 0).toString(),
        homeYellow = (yellowCards?.homeValue ?: 0).toString(),
        awayRed = (redCards?.awayValue ?: 0).toString(),
        awayYellow = (yellowCards?.awayValue ?: 0).toString()
    )

    /**
     * label is a string resource id such as R.string.onrewind_stats_game_stats_corners and is
     * passed through unchanged.
     */
    private fun mapGeneralStat(stat: IntStatInfo?, label: Int) = StatsGeneraUI(
        (stat?.homeValue ?: 0).toString(),
        (stat?.awayValue ?: 0).toString(),
        label
    )
}
