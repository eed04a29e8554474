/*
 * Fills one match row with the date, team names, scores and logos for both sides. Child views are
 * looked up once, in the constructor, and are then reused on every bind. The date goes through the
 * adapter's shared formatter.
 */
package com.galvimex.onrewind.ui.stats.football.latestresult.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.BindableViewHolder
import com.galvimex.onrewind.ui.stats.football.latestresult.entities.LatestResultMatchUI

import java.text.SimpleDateFormat

internal class ResultHolder(
    root: View,
    private val dateFormat: SimpleDateFormat
) : BindableViewHolder<LatestResultMatchUI>(root) {

    private val date: TextView = root.findViewById(R.id.matchDate)
    private val homeTeamName: TextView = root.findViewById(R.id.homeTeamName)
    private val homeScore: TextView = root.findViewById(R.id.homeScore)
    private val homeLogo: ImageView = root.findViewById(R.id.homeLogo)
    private val awayTeamName: TextView = root.findViewById(R.id.awayTeamName)
    private val awayScore: TextView = root.findViewById(R.id.awayScore)
    private val awayLogo: ImageView = root.findViewById(R.id.awayLogo)

    override fun onBind(data: LatestResultMatchUI) {
        // A null date leaves the date text empty instead of printing null.
        date.text = data.date?.let(dateFormat::format).orEmpty()
        homeTeamName.text = data.homeTeamName
        homeScore.text = data.homeTeamScore
        // Glide ties the request to the view and replaces any load still pending on it. A recycled
        // row therefore cannot show an earlier match's logo, and the placeholder stays in place
        // until the image arrives.
        Glide.with(homeLogo)
            .load(data.homeTeamLogo)
            .apply(RequestOptions.placeholderOf(R.drawable.onrewind_stats_team_logo_placeholder))
            .into(homeLogo)
        awayTeamName.text = data.awayTeamName
        awayScore.text = data.awayTeamScore
        // The away logo is loaded the same way, with the same placeholder.
        Glide.with(awayLogo)
            .load(data.awayTeamLogo)
            .apply(RequestOptions.placeholderOf(R.drawable.onrewind_stats_team_logo_placeholder))
            .into(awayLogo)
    }
}
