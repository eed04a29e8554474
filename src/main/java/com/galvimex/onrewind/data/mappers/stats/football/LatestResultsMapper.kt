/*
 * Maps the latest-results response into domain entities. mapFrom builds the team and turns each
 * listed game into a GameInfo. The private extensions turn a game's score entries into teams and a
 * score. Dates are parsed through TimeParser as if they were JSON primitives, and no per-game
 * statistics are kept.
 */
package com.galvimex.onrewind.data.mappers.stats.football

import com.galvimex.onrewind.data.gson.TimeParser
import com.galvimex.onrewind.data.models.stats.football.LatestGameOnRewind
import com.galvimex.onrewind.data.models.stats.football.LatestGameScoreOnRewind
import com.galvimex.onrewind.data.models.stats.football.LatestGamesOnRewind
import com.galvimex.onrewind.domain.entity.stats.football.GameInfo
import com.galvimex.onrewind.domain.entity.stats.football.GameStatsInfo
import com.galvimex.onrewind.domain.entity.stats.football.ScoreInfo
import com.galvimex.onrewind.domain.entity.stats.football.TeamInfo
import com.galvimex.onrewind.domain.entity.stats.football.TeamLatestResults
import com.google.gson.JsonPrimitive

class LatestResultsMapper {

    /**
     * One parser is reused for every game's date.
     */
    private val timeParser = TimeParser()

    /**
     * The response carries no team id, so the team's name stands in for it. Games whose score
     * lists fewer than two teams are left out; entry 0 is home and entry 1 away.
     */
    fun mapFrom(latestGames: LatestGamesOnRewind): TeamLatestResults {
        val team = TeamInfo(
            latestGames.name.orEmpty(),
            latestGames.name.orEmpty(),
            latestGames.shortName.orEmpty(),
            latestGames.pictureUrl
        )
        // A null scores list gives an empty list of games rather than an error.
        return TeamLatestResults(team, latestGames.scores.orEmpty().mapNotNull { it.mapToGame() })
    }

    private fun LatestGameOnRewind.mapToGame(): GameInfo? {
        // A null score or a missing home entry drops this game.
        val home = score?.getOrNull(0) ?: return null
        // No null check is needed here, because the previous line already returned for a null
        // score; entries after the second are ignored.
        val away = score.getOrNull(1) ?: return null
        // A null date stays null. Otherwise TimeParser is called as a Gson deserializer with the
        // date wrapped in a JsonPrimitive and null type and context.
        return GameInfo(
            home.mapToTeam(),
            away.mapToTeam(),
            date?.let { timeParser.deserialize(JsonPrimitive(it), null, null) },
            ScoreInfo(home.value, away.value),
            GameStatsInfo.NO_STATS
        )
    }

    /**
     * Each side of a game also uses its name as both the id and the name.
     */
    private fun LatestGameScoreOnRewind.mapToTeam() =
        TeamInfo(name.orEmpty(), name.orEmpty(), shortName.orEmpty(), pictureUrl)
}
