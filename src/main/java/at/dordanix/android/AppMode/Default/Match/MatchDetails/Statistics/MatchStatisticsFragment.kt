/*
 * Builds the statistics tab's rows from each match update. observeShownMatch passes in the match,
 * rows turns its statistics into MatchDetailStatisticsModel items, and the adapter receives them.
 * Team figures become rows with ids 0 to 16 in a fixed order, and the player leaders become rows
 * 20 to 23. The adapter labels rows by id, so the order of the lists is part of that contract.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.AppMode.Default.Match.MatchDetails.observeShownMatch
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedMatchItem

/**
 * The statistics tab: the teams' figures side by side (ids 0-16 as MatchStatisticsAdapter labels them),
 * then each side's leading player in touches, duels won, assists and shots (ids 20-23).
 */
class MatchStatisticsFragment : Fragment() {

    private lateinit var adapter: MatchStatisticsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_match_statistics, container, false)
        adapter = MatchStatisticsAdapter(requireContext(), ArrayList())
        view.findViewById<RecyclerView>(R.id.match_statistics_recyclerView).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@MatchStatisticsFragment.adapter
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A match without statistics adds nothing.
        observeShownMatch { match -> match.statistics?.let { adapter.addItems(rows(it)) } }
    }

    private fun rows(statistics: EmbeddedMatchItem.StatisticsInfo): List<MatchDetailStatisticsModel> {
        // parts the feed leaves out (before kick-off, or in some competitions) are not shown
        val home = statistics.team?.home
        val away = statistics.team?.away
        // A pair's index in this list is its row id, so moving or inserting a pair relabels every
        // row after it. A pair is dropped when statItem has a null side, and the remaining rows
        // keep their ids, so gaps can appear.
        val teamRows = listOf(home?.fouls to away?.fouls, home?.passesAccurate to away?.passesAccurate, home?.cross to away?.cross,
            home?.foulLost to away?.foulLost, home?.head to away?.head, home?.duelWon to away?.duelWon, home?.offside to away?.offside,
            home?.foulWon to away?.foulWon, home?.posession to away?.posession, home?.corner to away?.corner,
            home?.passesInaccurate to away?.passesInaccurate, home?.cardsYellow to away?.cardsYellow, home?.cardsRed to away?.cardsRed,
            home?.totalScoring to away?.totalScoring, home?.oboxScoring to away?.oboxScoring, home?.iboxScoring to away?.iboxScoring,
            home?.hand to away?.hand)
            .mapIndexed { id, (h, a) -> MatchDetailStatisticsModel(stat = h, statAway = a, identifier = id) }
            .filter { it.statItem.first != null && it.statItem.second != null }

        val homePlayers = statistics.player?.home
        val awayPlayers = statistics.player?.away
        // Only the first player of each list is taken. Ids start at 20, so they never clash with
        // team rows; assists, for example, gets 22.
        val playerRows = listOf(homePlayers?.touches to awayPlayers?.touches, homePlayers?.duelWon to awayPlayers?.duelWon,
            homePlayers?.assists to awayPlayers?.assists, homePlayers?.totalScoring to awayPlayers?.totalScoring)
            .mapIndexed { i, (h, a) -> MatchDetailStatisticsModel(playerStat = h?.firstOrNull(), playerStatAway = a?.firstOrNull(), identifier = 20 + i) }
            .filter { it.playerStatItem.first != null && it.playerStatItem.second != null }
        // Team rows always come before player rows.
        return teamRows + playerRows
    }
}
