/*
 * Converts a raw game record into a GameInfo domain object. Each two-value list is read with its
 * first entry as the home side and its second as the away side. mapFrom reads the main score first
 * and returns null when it cannot find both teams. The private extension helpers then turn each
 * stat pair into IntStatInfo or FloatStatInfo, falling back to zero-valued defaults held in the
 * companion object. The mapper keeps no state between calls.
 */
package com.galvimex.onrewind.data.mappers.stats.football

import com.galvimex.onrewind.data.models.stats.football.GameOnRewind
import com.galvimex.onrewind.data.models.stats.football.OnRewindGameStats
import com.galvimex.onrewind.data.models.stats.football.OnRewindScoreStat
import com.galvimex.onrewind.domain.entity.stats.football.FloatStatInfo
import com.galvimex.onrewind.domain.entity.stats.football.GameInfo
import com.galvimex.onrewind.domain.entity.stats.football.GameStatsInfo
import com.galvimex.onrewind.domain.entity.stats.football.IntStatInfo
import com.galvimex.onrewind.domain.entity.stats.football.ScoreInfo
import com.galvimex.onrewind.domain.entity.stats.football.TeamInfo

class GameStatsMapper {

    fun mapFrom(game: GameOnRewind): GameInfo? {
        // A game with no score, or with a score list of fewer than two entries, yields null
        // because both teams are built from those entries; a list of one stat returns null.
        val mainScore = game.score ?: return null
        if ((mainScore.stats ?: emptyList()).size < 2) return null

        // Index 0 becomes home and index 1 becomes away, and any entries past the second are
        // ignored.
        val firstTeam = (mainScore.stats ?: emptyList())[0]
        val secondTeam = (mainScore.stats ?: emptyList())[1]

        val home = firstTeam.mapToTeam()
        val away = secondTeam.mapToTeam()
        // Penalties that are missing or short are left null, so the NO_SCORE fallback below marks
        // a game without a shootout.
        val penalties = if ((game.penalties?.stats ?: emptyList()).size < 2) null else game.penalties.mapToIntStat()
        val scoreInfo = ScoreInfo(
            homeScore = firstTeam.value,
            awayScore = secondTeam.value,
            homePenalties = penalties?.homeValue ?: ScoreInfo.NO_SCORE,
            awayPenalties = penalties?.awayValue ?: ScoreInfo.NO_SCORE
        )

        val statsInfo = GameStatsInfo(
            possession = game.possession.mapToFloatStat(),
            totalShots = game.shots.mapToIntStat(),
            shotsOnTarget = game.shotsOnTarget.mapToIntStat(),
            corners = game.corners.mapToIntStat(),
            freeKicks = game.freekicks.mapToIntStat(),
            offsides = game.offsides.mapToIntStat(),
            fouls = game.fouls.mapToIntStat(),
            redCards = game.redCards.mapToIntStat(),
            yellowCards = game.yellowCards.mapToIntStat()
        )
        // date is always null here because nothing from the raw game is read for it.
        return GameInfo(home, away, date = null, scoreInfo = scoreInfo, stats = statsInfo)
    }

    private fun OnRewindScoreStat.mapToTeam(): TeamInfo {
        return TeamInfo(
            this.id.orEmpty(),
            name = this.name.orEmpty(),
            shortName = this.shortName.orEmpty(),
            pictureUrl = this.pictureUrl
        )
    }

    /**
     * A null group, a null stat list and a list shorter than two all collapse to DEFAULT_STATS, so
     * an absent stat shows as 0 to 0 rather than failing.
     */
    private fun OnRewindGameStats<Int>?.mapToIntStat(): IntStatInfo {
        if (this == null || (this.stats ?: emptyList()).size < 2) return DEFAULT_STATS
        return IntStatInfo(homeValue = (this.stats ?: emptyList())[0], awayValue = (this.stats ?: emptyList())[1])
    }

    private fun OnRewindGameStats<Float>?.mapToFloatStat(): FloatStatInfo {
        if (this == null || (this.stats ?: emptyList()).size < 2) return DEFAULT_FLOAT_STATS
        return FloatStatInfo(homeValue = (this.stats ?: emptyList())[0], awayValue = (this.stats ?: emptyList())[1])
    }

    private companion object {
        val DEFAULT_STATS = IntStatInfo(0, 0)
        val DEFAULT_FLOAT_STATS = FloatStatInfo(0f, 0f)
    }
}
