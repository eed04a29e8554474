/*
 * Shows a team's lineup as a RecyclerView list with one row per player, and an expandable
 * statistics panel for each player who has statistics. The player list and the statistics map are
 * replaced separately through addItems and addStatistics, and each call redraws the list. While
 * storing the statistics, addStatistics also records, for each category, the highest value over
 * all players. Each expanded panel receives these maxima together with the player's own figures.
 * Every row's expand button toggles its panel by swapping its own click listener between show and
 * hide.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedLineUpItem.LineupItem
import at.dordanix.android.ResponseModels.EmbeddedMatchItemRawStatistics.RawStatisticsInfo.PlayerItem.PlayerItemInfo
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

/**
 * data.first is the player list in row order. Rows read only the first map in data.second, which
 * is keyed by shirt number.
 */
class MatchDetailsLineupAdapterTeams(val context: Context, val data: Pair<ArrayList<LineupItem.PlayerItem>, ArrayList<Map<String, PlayerItemInfo>>>) : RecyclerView.Adapter<MatchDetailsLineupAdapterTeams.Holder>() {
    /**
     * Picks the accent colour instead of primary dark for the number badge and the name. setIsRbs
     * does not redraw, so it affects only rows bound after the call.
     */
    private var isRbs = false
    /**
     * These maxima cover every player in the statistics added so far. showDetailedStats passes
     * them to the panel together with one player's values.
     */
    private var maxFouls = 0
    private var maxIntercepts = 0
    private var maxAttempts = 0
    private var maxDuels = 0
    private var maxPasses = 0
    private var maxGameOpeningPasses = 0

    /**
     * Refills the existing list in place instead of replacing it, because getItemCount and
     * onBindViewHolder read data.first directly.
     */
    fun addItems(items: List<LineupItem.PlayerItem>) {
        data.first.clear()
        for (i in items)
            data.first.add(i)
        notifyDataSetChanged()
    }

    fun addStatistics(stats: Map<String, PlayerItemInfo>) {
        data.second.clear()
        data.second.add(stats)

        // A missing field counts as 0. For duels, won and lost are added first, so 3 won and 1
        // lost counts as 4 toward maxDuels.
        for (player in stats.toList()) {
            val playerStats = player.second

            val openPlayPasses = playerStats.openPlayPasses ?: 0
            val duelsWon = playerStats.duelsWon ?: 0
            val duelsLost = playerStats.duelsLost ?: 0
            val duels = duelsWon + duelsLost
            val scoringAttempts = playerStats.scoringAttempts ?: 0
            val totalPasses = playerStats.totalPasses ?: 0
            val fouls = playerStats.fouls ?: 0
            val intercepts = playerStats.intercepts ?: 0

            maxGameOpeningPasses = Math.max(maxGameOpeningPasses, openPlayPasses!!)
            maxDuels = Math.max(maxDuels, duels!!)
            maxPasses = Math.max(maxPasses, totalPasses!!)
            maxAttempts = Math.max(maxAttempts, scoringAttempts!!)
            maxIntercepts = Math.max(maxIntercepts, intercepts!!)
            maxFouls = Math.max(maxFouls, fouls!!)
        }
        notifyDataSetChanged()
    }

    fun setIsRbs(isRbs: Boolean) {
        this.isRbs = isRbs
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_match_details_lineup_player, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return data.first.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // With recycling turned off, a row's open panel and its swapped listener never carry over
        // to a different player's row.
        holder.setIsRecyclable(false)
        holder.bindCourse(context, data.first[position], data.second.firstOrNull(), position)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val playerName = itemView.findViewById<TextView>(R.id.lineup_playername)
        private val playerNumber = itemView.findViewById<TextView>(R.id.lineup_number)
        private val subSpacer = itemView.findViewById<View>(R.id.lineup_sub_spacer)
        private val expandButton = itemView.findViewById<ImageView>(R.id.lineup_expand_button)
        private val statisticsWrapper = itemView.findViewById<ConstraintLayout>(R.id.lineup_statistics_wrapper)

        fun bindCourse(context: Context, data: LineupItem.PlayerItem, statistics: Map<String, PlayerItemInfo>?, position: Int) {
            // The spacer separates the starting eleven from the substitutes
            if (position == 11)
                subSpacer.visibility = View.VISIBLE
            else
                subSpacer.visibility = View.GONE

            if (isRbs) {
                playerNumber.backgroundColor = ContextCompat.getColor(context, R.color.colorAccent)
                playerName.textColor = ContextCompat.getColor(context, R.color.colorAccent)
            } else {
                playerNumber.backgroundColor = ContextCompat.getColor(context, R.color.colorPrimaryDark)
                playerName.textColor = ContextCompat.getColor(context, R.color.colorPrimaryDark)
            }
            playerName.text = data.name
            playerNumber.text = data.shirtNumber

            // Players are matched by shirt number. If there is no entry, the button's visibility
            // and listener are left as they are.
            val playerStats = statistics?.get(data.shirtNumber)
            if (playerStats != null) {
                expandButton.visibility = View.VISIBLE
                // The first tap opens the panel. From then on, show and hide each install the
                // listener for the opposite action.
                expandButton.setOnClickListener {
                    showDetailedStats(playerStats)
                }
            }
        }

        /**
         * Pairs the player's own figures, with the two ratios scaled to percentages, with the team
         * maxima taken at the time of the call.
         */
        private fun writeDetailedStats(playerStats: PlayerItemInfo): Pair<LineupStatisticsFragment.PlayerGameStatisticsData, LineupStatisticsFragment.PlayerGameStatisticsMaxes> {
            val stats =
                    LineupStatisticsFragment.PlayerGameStatisticsMaxes(
                            maxGameOpeningPasses,
                            maxAttempts,
                            maxDuels,
                            maxPasses,
                            maxIntercepts,
                            maxFouls
                    )
            // Zero or missing total passes gives 0 rather than NaN or Infinity; e.g. 18 accurate
            // of 24 total gives 0.75, shown as 75.
            val totalPasses = playerStats.totalPasses ?: 0
            val passingAccuracy = if (totalPasses > 0) (playerStats.accuratePasses?.toDouble() ?: 0.0) / totalPasses else 0.0

            val duelsWon = playerStats.duelsWon ?: 0
            val duelsLost = playerStats.duelsLost ?: 0
            val duels = duelsWon + duelsLost
            // Same here: a player with no duels gives 0; 3 won and 1 lost gives 0.75.
            val duelsWonPercentage = if (duels > 0) duelsWon.toDouble() / duels else 0.0

            return Pair(LineupStatisticsFragment.PlayerGameStatisticsData(
                    playerStats.openPlayPasses ?: 0,
                    playerStats.scoringAttempts ?: 0,
                    duels,
                    duelsWonPercentage * 100,
                    playerStats.accuratePasses ?: 0,
                    passingAccuracy * 100,
                    playerStats.intercepts ?: 0,
                    playerStats.fouls ?: 0
            ), stats)
        }


        /**
         * Each opening builds a new LineupStatisticsFragment on this row's view and renders fresh
         * values. The arrow then turns to 270 degrees.
         */
        fun showDetailedStats(playerStats: PlayerItemInfo) {
            expandButton.setOnClickListener {
                hideDetailedStats(playerStats)
            }

            LineupStatisticsFragment(itemView).render(writeDetailedStats(playerStats))
            statisticsWrapper.visibility = View.VISIBLE
            expandButton.rotation = 270f
        }

        /**
         * Hides the panel without clearing it, and turns the arrow back to 90 degrees for the
         * closed state.
         */
        fun hideDetailedStats(playerStats: PlayerItemInfo) {
            expandButton.setOnClickListener {
                showDetailedStats(playerStats)
            }
            statisticsWrapper.visibility = View.GONE
            expandButton.rotation = 90f
        }
    }
}
