/*
 * Fills a group-table row from GroupStandingUI, whose values arrive already formatted as strings
 * or resource ids. Every text style, and the activated state of the whole row, follows the team's
 * isSelected flag.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.BindableViewHolder
import com.galvimex.onrewind.ui.stats.football.standings.entity.GroupStandingUI

internal class GroupStandingHolder(root: View) : BindableViewHolder<GroupStandingUI>(root) {

    /**
     * Each view is looked up once when the holder is created, so every later bind only sets text
     * and styles.
     */
    private val rank = root.findViewById<TextView>(R.id.rank)
    private val evolutionIcon = root.findViewById<ImageView>(R.id.evolutionIcon)
    private val teamLogo = root.findViewById<ImageView>(R.id.teamLogo)
    private val teamName = root.findViewById<TextView>(R.id.teamName)
    private val gamesPlayed = root.findViewById<TextView>(R.id.gamesPlayed)
    private val wins = root.findViewById<TextView>(R.id.wins)
    private val draws = root.findViewById<TextView>(R.id.draws)
    private val loses = root.findViewById<TextView>(R.id.loses)
    private val points = root.findViewById<TextView>(R.id.points)

    override fun onBind(data: GroupStandingUI) {
        // isActivated on the root, and the style of each styled view, are set for both true and
        // false on every bind. A recycled holder therefore drops any highlight left over from its
        // previous team.
        itemView.isActivated = data.isSelected
        rank.text = data.rank
        evolutionIcon.setImageResource(data.evolutionIconResId)
        teamName.text = data.teamName
        teamName.updateTeamNameStyle(data.isSelected)
        gamesPlayed.text = data.gamesPlayed
        gamesPlayed.updateValueStyle(data.isSelected)
        wins.text = data.wins
        wins.updateValueStyle(data.isSelected)
        draws.text = data.draws
        draws.updateValueStyle(data.isSelected)
        loses.text = data.loses
        loses.updateValueStyle(data.isSelected)
        points.text = data.points
        // Points get the main-value style so they stand out from the plain counts above, which use
        // updateValueStyle.
        points.updateMainValueStyle(data.isSelected)
        // The logo loads last, through the shared Glide helper, with a placeholder shown while the
        // image is pending.
        teamLogo.loadTeamLogo(data.teamLogo)
    }
}
