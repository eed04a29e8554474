/*
 * Fills one team's line of a single-match tie. The name is styled by selection, and the one score
 * is highlighted only for the winner.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.BindableViewHolder
import com.galvimex.onrewind.ui.stats.football.standings.entity.KnockoutStandingUI

internal class KnockoutSingleLegStandingHolder(root: View) :
    BindableViewHolder<KnockoutStandingUI>(root) {

    private val teamLogo = root.findViewById<ImageView>(R.id.teamLogo)
    private val teamName = root.findViewById<TextView>(R.id.teamName)
    private val score = root.findViewById<TextView>(R.id.score)

    override fun onBind(data: KnockoutStandingUI) {
        teamLogo.loadTeamLogo(data.teamLogo)
        teamName.text = data.teamName
        teamName.updateTeamNameStyle(data.isSelected)
        // There are no legs to show, so the aggregate string is reused as the match score.
        score.text = data.aggregate
        score.updateMainValueStyle(data.isWinner)
    }
}
