/*
 * Builds stats page URLs for the current event by appending fixed paths and query parameters to a
 * base stats URL, with IDs taken from the sport event config. Both values are set from outside and
 * cleared by reset. Each builder returns an empty string while no base URL is set.
 */
package com.galvimex.onrewind.data.repository

import android.net.Uri

import com.galvimex.onrewind.domain.entity.SportEventConfig

class StatsUrlBuilder {

  var eventConfig: SportEventConfig? = null
  var statsUrl: String? = null

  fun reset() {
    eventConfig = null
    statsUrl = null
  }

  fun buildGameUrl(): String {
    val statsUrl = this.statsUrl ?: return ""
    return Uri.parse(statsUrl).buildUpon()
            .appendPath(PATH_GAMES)
            .appendPath(eventConfig?.gameId)
            .appendQueryParameter(PARAM_TYPE, TYPE_GAME)
            .build()
            .toString()
  }

  fun buildLineupUrl(): String {
    val statsUrl = this.statsUrl ?: return ""
    return Uri.parse(statsUrl).buildUpon()
            .appendPath(PATH_GAMES)
            .appendPath(eventConfig?.gameId)
            .appendQueryParameter(PARAM_TYPE, TYPE_LINEUP)
            .build()
            .toString()
  }

  fun buildStandingsUrl(): String {
    val statsUrl = this.statsUrl ?: return ""
    return Uri.parse(statsUrl).buildUpon()
            .appendPath(PATH_STANDINGS)
            .appendQueryParameter(PARAM_COMPETITION_ID, eventConfig?.competitionId)
            .build()
            .toString()
  }

  fun buildLatestResultsUrl(): String {
    val statsUrl = this.statsUrl ?: return ""
    return Uri.parse(statsUrl).buildUpon()
            .appendPath(PATH_RESULTS)
            .appendQueryParameter(PARAM_TEAM_IDS, eventConfig?.homeTeamId)
            .appendQueryParameter(PARAM_TEAM_IDS, eventConfig?.awayTeamId)
            .build()
            .toString()
  }

  private companion object {
    const val PARAM_TYPE = "type"
    const val TYPE_GAME = "game"
    const val TYPE_LINEUP = "lineup"
    const val PATH_GAMES = "games"
    const val PATH_STANDINGS = "standings"
    const val PATH_RESULTS = "results"
    const val PARAM_COMPETITION_ID = "competitionId"
    const val PARAM_TEAM_IDS = "teamIds"
  }
}
