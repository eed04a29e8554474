/*
 * Converts a raw competition stage into StageInfo by choosing one StageType for the whole stage
 * and then mapping every group through the round builder that type selects. A "group" stage with
 * at most one group becomes DOMESTIC, which is mapped like a group round but with its name
 * dropped. A "knockout" stage becomes knockout rounds whose standings are paired into ties. Any
 * other or missing type falls back to GROUP. Team details are built the same way for every kind of
 * standing.
 */
package com.galvimex.onrewind.data.mappers.stats.football

import com.galvimex.onrewind.data.models.stats.football.OnRewindGroup
import com.galvimex.onrewind.data.models.stats.football.OnRewindStage
import com.galvimex.onrewind.data.models.stats.football.OnRewindStandings
import com.galvimex.onrewind.domain.entity.stats.football.GroupRoundInfo
import com.galvimex.onrewind.domain.entity.stats.football.GroupStanding
import com.galvimex.onrewind.domain.entity.stats.football.KnockoutDoubleLegStanding
import com.galvimex.onrewind.domain.entity.stats.football.KnockoutRoundInfo
import com.galvimex.onrewind.domain.entity.stats.football.KnockoutSingleLegStanding
import com.galvimex.onrewind.domain.entity.stats.football.RoundInfo
import com.galvimex.onrewind.domain.entity.stats.football.ScoreInfo
import com.galvimex.onrewind.domain.entity.stats.football.StageInfo
import com.galvimex.onrewind.domain.entity.stats.football.StageType
import com.galvimex.onrewind.domain.entity.stats.football.TeamInfo

class StageMapper {

    fun mapFrom(stage: OnRewindStage): StageInfo {
        // A null or one-element group list counts as domestic, so a "group" stage with 0 or 1
        // groups becomes DOMESTIC and one with 2 or more becomes GROUP.
        val isDomestic = (stage.groups ?: emptyList()).size <= 1
        val type = stage.type.mapStageType(isDomestic)
        return StageInfo(stage.stageName.orEmpty(), type, (stage.groups ?: emptyList()).map { it.mapRound(type) })
    }

    private fun OnRewindGroup.mapRound(type: StageType): RoundInfo {
        return when (type) {
            StageType.GROUP -> mapGroupRound(type)
            StageType.DOMESTIC -> mapGroupRound(type)
            StageType.KNOCKOUT -> mapKnockoutRound()
        }
    }

    /**
     * Only the exact lowercase strings match; null and unknown values become GROUP whatever
     * isDomestic says.
     */
    private fun String?.mapStageType(isDomestic: Boolean): StageType {
        return when (this) {
            "group" -> if (isDomestic) StageType.DOMESTIC else StageType.GROUP
            "knockout" -> StageType.KNOCKOUT
            else -> StageType.GROUP
        }
    }

    private fun OnRewindGroup.mapGroupRound(stageType: StageType): GroupRoundInfo {
        return GroupRoundInfo(
            this.groupId.orEmpty(),
            if (stageType == StageType.DOMESTIC) "" else this.groupName.orEmpty(),
            stageType,
            (this.standings ?: emptyList()).map { it.mapGroupStanding() }
        )
    }

    private fun OnRewindGroup.mapKnockoutRound(): KnockoutRoundInfo {
        // A round counts as two-legged only when its stats list contains "secondLegScore"; a null
        // stats list means single leg.
        val isSingleLeg = !(stats ?: emptyList()).contains("secondLegScore")
        val standings = if (isSingleLeg) {
            (standings ?: emptyList()).map { it.mapKnockout1LegStanding() }
        } else {
            (standings ?: emptyList()).map { it.mapKnockout2LegStanding() }
        }
        // Standings are taken two at a time as the two teams of a tie. With an odd count the last
        // team has no partner and is dropped, so 5 standings give 2 pairs.
        val pairs = standings
            .chunked(2)
            .filter { it.size > 1 }
            .map { it[0] to it[1] }
        return KnockoutRoundInfo(
            this.groupId.orEmpty(),
            this.groupName.orEmpty(),
            isSingleLeg = isSingleLeg,
            standings = pairs
        )
    }

    private fun OnRewindStandings.mapGroupStanding(): GroupStanding {
        return GroupStanding(
            this.mapTeam(),
            this.position,
            evolution,
            this.points,
            this.totalMatchPlayed,
            this.totalMatchWin,
            this.totalMatchDraw,
            this.totalMatchLost
        )
    }

    /**
     * When there is no second-leg score it is stored as ScoreInfo.NO_SCORE, the same fallback value used for
     * missing penalties in GameStatsMapper.
     */
    private fun OnRewindStandings.mapKnockout2LegStanding(): KnockoutDoubleLegStanding {
        return KnockoutDoubleLegStanding(
            this.mapTeam(),
            this.firstLeg,
            this.secondLeg ?: ScoreInfo.NO_SCORE,
            this.agg
        )
    }

    private fun OnRewindStandings.mapKnockout1LegStanding(): KnockoutSingleLegStanding {
        return KnockoutSingleLegStanding(
            this.mapTeam(),
            this.agg
        )
    }

    private fun OnRewindStandings.mapTeam(): TeamInfo {
        return TeamInfo(
            this.id.orEmpty(),
            name = this.name.orEmpty(),
            shortName = this.shortName.orEmpty(),
            pictureUrl = this.pictureUrl
        )
    }

    private companion object
}
