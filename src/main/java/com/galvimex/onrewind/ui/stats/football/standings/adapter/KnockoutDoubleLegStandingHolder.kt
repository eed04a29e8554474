/*
 * Fills one team's line of a two-legged knockout tie from preset strings. Only the team name
 * follows selection. Each score is highlighted by its own winner flag.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.BindableViewHolder
import com.galvimex.onrewind.ui.stats.football.standings.entity.KnockoutStandingUI

internal class KnockoutDoubleLegStandingHolder(root: View) :
    BindableViewHolder<KnockoutStandingUI>(root) {

    private val teamLogo = root.findViewById<ImageView>(R.id.teamLogo)
    private val teamName = root.findViewById<TextView>(R.id.teamName)
    private val firstLegScore = root.findViewById<TextView>(R.id.firstLeg)
    private val secondLegScore = root.findViewById<TextView>(R.id.secondLeg)
    private val agg = root.findViewById<TextView>(R.id.agg)

    override fun onBind(data: KnockoutStandingUI) {
        teamLogo.loadTeamLogo(data.teamLogo)
        teamName.text = data.teamName
        teamName.updateTeamNameStyle(data.isSelected)
        // Each leg score is emphasised by whether the team won that leg, so one line can show
        // mixed results. For example, isFirstLegWinner true and isSecondLegWinner false applies
        // Value_Highlighted to the first leg and Value to the second.
        firstLegScore.text = data.firstLeg
        firstLegScore.updateValueStyle(data.isFirstLegWinner)
        secondLegScore.text = data.secondLeg
        secondLegScore.updateValueStyle(data.isSecondLegWinner)
        agg.text = data.aggregate
        // The aggregate alone uses the main-value style. It is driven by isWinner for the whole
        // tie, not by either leg.
        agg.updateMainValueStyle(data.isWinner)
    }
}
