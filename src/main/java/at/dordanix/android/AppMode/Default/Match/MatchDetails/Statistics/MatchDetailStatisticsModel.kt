/*
 * Holds one statistics row as home and away pairs, either team statistics or player statistics,
 * with identifier as a plain integer tag. Every constructor argument has a default, so a caller
 * can fill only the team pair or only the player pair and leave the other as two nulls.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Statistics

import at.dordanix.android.ResponseModels.EmbeddedMatchItem

class MatchDetailStatisticsModel(
    stat: EmbeddedMatchItem.StatisticsInfo.TeamItem.TeamItemInfo.StatisticsItem? = null,
    statAway: EmbeddedMatchItem.StatisticsInfo.TeamItem.TeamItemInfo.StatisticsItem? = null,
    playerStat: EmbeddedMatchItem.StatisticsInfo.PlayerItem.PlayerItemInfo.InfoItem? = null,
    playerStatAway: EmbeddedMatchItem.StatisticsInfo.PlayerItem.PlayerItemInfo.InfoItem? = null,
    var identifier: Int = 0
) {
    var statItem: Pair<EmbeddedMatchItem.StatisticsInfo.TeamItem.TeamItemInfo.StatisticsItem?, EmbeddedMatchItem.StatisticsInfo.TeamItem.TeamItemInfo.StatisticsItem?> = Pair(stat, statAway)
    var playerStatItem: Pair<EmbeddedMatchItem.StatisticsInfo.PlayerItem.PlayerItemInfo.InfoItem?, EmbeddedMatchItem.StatisticsInfo.PlayerItem.PlayerItemInfo.InfoItem?> = Pair(playerStat, playerStatAway)
}
