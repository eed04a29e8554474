/*
 * Builds the standings screen state. Every 30 seconds, starting at once, it fetches standings
 * through StandingsPoller and turns each stage into a RoundInfoUI that holds a flat list of
 * adapter cells. Group and domestic stages become, per group, a legend cell, one row per team and
 * a divider. Knockout stages become, per round, a legend cell and then, for each tie, two team
 * rows and a divider. Teams whose ids are in the passed set are flagged as selected, and results
 * are observed on the main thread before reaching subscribeResultDataState with baseDataState.
 */
package com.galvimex.onrewind.ui.stats.football.standings

import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.stats.football.GroupRoundInfo
import com.galvimex.onrewind.domain.entity.stats.football.GroupStanding
import com.galvimex.onrewind.domain.entity.stats.football.KnockoutDoubleLegStanding
import com.galvimex.onrewind.domain.entity.stats.football.KnockoutRoundInfo
import com.galvimex.onrewind.domain.entity.stats.football.KnockoutSingleLegStanding
import com.galvimex.onrewind.domain.entity.stats.football.ScoreInfo
import com.galvimex.onrewind.domain.entity.stats.football.StageInfo
import com.galvimex.onrewind.domain.entity.stats.football.StageType
import com.galvimex.onrewind.domain.interactor.GetCompetitionStandingsInteractor
import com.galvimex.onrewind.ui.base.adapter.Cell
import com.galvimex.onrewind.ui.stats.common.viewmodel.BaseStateViewModel
import com.galvimex.onrewind.ui.stats.common.viewmodel.subscribeResultDataState
import com.galvimex.onrewind.ui.stats.football.standings.adapter.DividerCell
import com.galvimex.onrewind.ui.stats.football.standings.adapter.GroupLegendCell
import com.galvimex.onrewind.ui.stats.football.standings.adapter.GroupStandingCell
import com.galvimex.onrewind.ui.stats.football.standings.adapter.KnockoutDoubleLegLegendCell
import com.galvimex.onrewind.ui.stats.football.standings.adapter.KnockoutDoubleLegStandingCell
import com.galvimex.onrewind.ui.stats.football.standings.adapter.KnockoutSingleLegLegendCell
import com.galvimex.onrewind.ui.stats.football.standings.adapter.KnockoutSingleLegStandingCell
import com.galvimex.onrewind.ui.stats.football.standings.entity.GroupStandingUI
import com.galvimex.onrewind.ui.stats.football.standings.entity.KnockoutStandingUI
import com.galvimex.onrewind.ui.stats.football.standings.entity.RoundInfoUI
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Maps competition standings into one RoundInfoUI per stage, refreshed by polling every 30
 * seconds.
 */
class StandingsViewModel : BaseStateViewModel<List<RoundInfoUI>>() {

    /**
     * Must be injected before subscribeData runs, because the poller reads it on every tick;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var competitionStandingsInteractor: GetCompetitionStandingsInteractor

    /**
     * switchMapSingle disposes a request that is still running when the next tick arrives, so only
     * the latest fetch reaches the state. The force flag is passed on to subscribeResultDataState
     * unchanged.
     */
    override fun subscribeData(force: Boolean): Disposable = Observable.interval(0, 30, TimeUnit.SECONDS)
        .switchMapSingle(StandingsPoller(this))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeResultDataState(baseDataState, force)

    /**
     * A domestic league is shown as a group table. The casts assume a stage's groups all match its
     * type, and throw ClassCastException otherwise.
     */
    internal fun mapStage(stage: StageInfo, selectedTeamIds: Set<String>): RoundInfoUI? {
        // Stage types other than KNOCKOUT, GROUP and DOMESTIC map to null, which
        // StandingsRoundMapper filters out.
        return when {
            stage.type == StageType.KNOCKOUT -> RoundInfoUI(
                label = stage.name,
                stageType = stage.type,
                items = stage.groups.flatMap { mapKnockoutRound(it as KnockoutRoundInfo, selectedTeamIds) }
            )
            stage.type == StageType.GROUP || stage.type == StageType.DOMESTIC -> RoundInfoUI(
                label = stage.name,
                stageType = stage.type,
                items = stage.groups.flatMap { mapGroup(it as GroupRoundInfo, selectedTeamIds) }
            )
            else -> null
        }
    }

    /**
     * The cells come out in a fixed order: a legend with the upper-cased group name, the standings
     * in the order received, then a divider keyed by the group id. For example, a group of four
     * teams yields six cells.
     */
    private fun mapGroup(group: GroupRoundInfo, selectedTeamIds: Set<String>): List<Cell<*>> {
        return mutableListOf<Cell<*>>().apply {
            add(GroupLegendCell(group.name.toUpperCase()))
            addAll(group.standings.map { mapGroupStanding(it, selectedTeamIds.contains(it.team.id)) }
                .map { GroupStandingCell(it) })
            add(DividerCell(group.id))
        }
    }

    /**
     * The round's isSingleLeg flag picks the legend cell type and also the cast and row type used
     * for every tie, so all ties in one round must be of the same kind or the cast throws. Each
     * tie is a pair of standings and gives two rows and a divider keyed by the two team ids
     * joined, so a round of 4 ties yields 1 + 4 × 3 = 13 cells.
     */
    private fun mapKnockoutRound(round: KnockoutRoundInfo, selectedTeamIds: Set<String>): List<Cell<*>> {
        return mutableListOf<Cell<*>>().apply {
            add(if (round.isSingleLeg) KnockoutSingleLegLegendCell(round.name.toUpperCase())
            else KnockoutDoubleLegLegendCell(round.name.toUpperCase()))
            addAll(if (round.isSingleLeg) {
                round.standings.flatMap {
                    val firstStanding = it.first as KnockoutSingleLegStanding
                    val secondStanding = it.second as KnockoutSingleLegStanding
                    // The second row swaps the arguments so that each team's winner flags are
                    // computed from its own side of the tie.
                    listOf(
                        mapKnockoutSingleLegStanding(firstStanding, secondStanding, selectedTeamIds.contains(it.first.team.id)),
                        mapKnockoutSingleLegStanding(secondStanding, firstStanding, selectedTeamIds.contains(it.second.team.id)),
                        DividerCell(it.first.team.id + it.second.team.id)
                    )
                }
            } else {
                round.standings.flatMap {
                    val firstStanding = it.first as KnockoutDoubleLegStanding
                    val secondStanding = it.second as KnockoutDoubleLegStanding
                    listOf(
                        mapKnockoutDoubleLegStanding(firstStanding, secondStanding, selectedTeamIds.contains(it.first.team.id)),
                        mapKnockoutDoubleLegStanding(secondStanding, firstStanding, selectedTeamIds.contains(it.second.team.id)),
                        DividerCell(it.first.team.id + it.second.team.id)
                    )
                }
            })
        }
    }

    /**
     * Counts and points are turned into strings here, so the cell shows them as given. The
     * evolution value only chooses the arrow icon through mapEvolutionIcon.
     */
    private fun mapGroupStanding(standing: GroupStanding, isSelected: Boolean): GroupStandingUI {
        return GroupStandingUI(
            teamId = standing.team.id,
            rank = standing.position.toString(),
            evolutionIconResId = mapEvolutionIcon(standing.evolution),
            teamLogo = standing.team.pictureUrl,
            teamName = standing.team.name.toUpperCase(),
            gamesPlayed = standing.totalMatchPlayed.toString(),
            wins = standing.totalMatchWin.toString(),
            draws = standing.totalMatchDraw.toString(),
            loses = standing.totalMatchLost.toString(),
            points = standing.points.toString(),
            isSelected = isSelected
        )
    }

    /**
     * Every winner flag uses a strict greater-than, so on equal scores neither row is marked. For
     * example, aggregates of 2 and 2 leave isWinner false on both teams.
     */
    private fun mapKnockoutDoubleLegStanding(standing: KnockoutDoubleLegStanding,
                                             oppositeStanding: KnockoutDoubleLegStanding,
                                             isSelected: Boolean): KnockoutDoubleLegStandingCell {
        return KnockoutDoubleLegStandingCell(
            KnockoutStandingUI(
                teamId = standing.team.id,
                teamLogo = standing.team.pictureUrl,
                teamName = standing.team.name.toUpperCase(),
                firstLeg = standing.firstLeg.toString(),
                // ScoreInfo.NO_SCORE marks a second leg without a score, shown as "-"
                secondLeg = if (standing.secondLeg != ScoreInfo.NO_SCORE)
                    standing.secondLeg.toString() else "-",
                aggregate = standing.agg.toString(),
                isFirstLegWinner = standing.firstLeg > oppositeStanding.firstLeg,
                isSecondLegWinner = standing.secondLeg > oppositeStanding.secondLeg,
                isWinner = standing.agg > oppositeStanding.agg,
                isSelected = isSelected
            )
        )
    }

    /**
     * Single-leg ties have no per-leg scores, so the leg strings stay empty and both leg-winner
     * flags stay false. Only the aggregate decides isWinner, again with a strict greater-than.
     */
    private fun mapKnockoutSingleLegStanding(standing: KnockoutSingleLegStanding,
                                             oppositeStanding: KnockoutSingleLegStanding,
                                             isSelected: Boolean): KnockoutSingleLegStandingCell {
        return KnockoutSingleLegStandingCell(
            KnockoutStandingUI(
                teamId = standing.team.id,
                teamLogo = standing.team.pictureUrl,
                teamName = standing.team.name.toUpperCase(),
                firstLeg = "",
                secondLeg = "",
                aggregate = standing.agg.toString(),
                isFirstLegWinner = false,
                isSecondLegWinner = false,
                isWinner = standing.agg > oppositeStanding.agg,
                isSelected = isSelected
            )
        )
    }

    /**
     * Only the sign of the evolution matters: -3 gives the down arrow, 2 the up arrow and 0 the
     * neutral icon.
     */
    private fun mapEvolutionIcon(value: Int): Int {
        return when {
            value < 0 -> {
                R.drawable.onrewind_stats_standings_evolution_down
            }
            value > 0 -> {
                R.drawable.onrewind_stats_standings_evolution_up
            }
            else -> {
                R.drawable.onrewind_stats_standings_evolution_neutral
            }
        }
    }
}
