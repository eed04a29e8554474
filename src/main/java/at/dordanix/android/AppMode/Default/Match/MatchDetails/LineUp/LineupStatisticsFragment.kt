/*
 * Fills one line-up row's statistics views from a pair of player figures and team maxima. render
 * splits the pair and calls count for six counts and share for two percentages. count sets a label
 * and scales a ProgressBar to the team maximum; share sets a percent label and a two-slice
 * CircleDiagramView. It only holds itemView and is not an Android Fragment.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp.Diagrams.CircleDiagramView
import at.dordanix.android.R

/**
 * A line-up row's statistics panel (inside lineup_statistics_wrapper of [itemView]): each count as a
 * number and a bar against the highest count of the team, the won duels and accurate passes as shares
 * in pies.
 */
class LineupStatisticsFragment(private val itemView: View) {

    /**
     * One player's figures; the two percentages are expected in 0 to 100, since share splits the
     * pie into p and 100 minus p.
     */
    class PlayerGameStatisticsData(
        val openPlayPasses: Int, val scoringAttempts: Int, val duels: Int, val duelsWonPercentage: Double,
        val accuratePasses: Int, val passingAccuracy: Double, val intercepts: Int, val fouls: Int
    )

    /**
     * Each maximum is the full bar length for one count; the calls in render fix which maximum
     * goes with which count.
     */
    class PlayerGameStatisticsMaxes(
        val maxGameOpeningPasses: Int, val maxAttempts: Int, val maxDuels: Int, val maxPasses: Int,
        val maxIntercepts: Int, val maxFouls: Int
    )

    fun render(p: Pair<PlayerGameStatisticsData, PlayerGameStatisticsMaxes>) {
        val (data, maxes) = p
        count(R.id.lineup_stats_open_play_passes, R.id.lineup_stats_open_play_passes_bar, data.openPlayPasses, maxes.maxGameOpeningPasses)
        count(R.id.lineup_stats_attempts, R.id.lineup_stats_attempts_bar, data.scoringAttempts, maxes.maxAttempts)
        count(R.id.lineup_stats_duels, R.id.lineup_stats_duels_bar, data.duels, maxes.maxDuels)
        count(R.id.lineup_stats_accurate_passes, R.id.lineup_stats_accurate_passes_bar, data.accuratePasses, maxes.maxPasses)
        count(R.id.lineup_stats_intercepts, R.id.lineup_stats_intercepts_bar, data.intercepts, maxes.maxIntercepts)
        count(R.id.lineup_stats_fouls, R.id.lineup_stats_fouls_bar, data.fouls, maxes.maxFouls)
        share(R.id.lineup_stats_duels_won, R.id.lineup_stats_duels_won_pie, data.duelsWonPercentage)
        share(R.id.lineup_stats_passing_accuracy, R.id.lineup_stats_passing_accuracy_pie, data.passingAccuracy)
    }

    /**
     * The bar fills by value over max: 12 passes against a team maximum of 48 fill a quarter.
     */
    private fun count(textId: Int, barId: Int, value: Int, max: Int) {
        itemView.findViewById<TextView>(textId).text = value.toString()
        itemView.findViewById<ProgressBar>(barId).apply {
            // max is set before progress, so ProgressBar clamps the new progress against the new
            // max rather than the previous row's.
            this.max = max
            progress = value
        }
    }

    // a player without duels or passes has no share (NaN): shown as 0
    private fun share(textId: Int, pieId: Int, percent: Double) {
        // toInt truncates the label, so 66.7 shows "66%" while the pie gets slices of 66.7 and
        // 33.3.
        val shown = if (percent.isNaN()) 0f else percent.toFloat()
        itemView.findViewById<TextView>(textId).text = "${shown.toInt()}%"
        itemView.findViewById<CircleDiagramView>(pieId).apply {
            // The two slices sum to 100 for any share from 0 to 100.
            data = floatArrayOf(shown, 100f - shown)
            // the pie fills the view: its square runs from margin 0 to the view's fixed size
            animatedMarginBR = layoutParams.height.toFloat()
        }
    }
}
