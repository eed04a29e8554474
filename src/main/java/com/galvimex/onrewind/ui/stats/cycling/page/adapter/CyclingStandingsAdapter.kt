/*
 * Binds cycling standings rows to views, using one holder for all three rider layouts (time,
 * points, combative) and another for team rows. The holder is chosen by matching the view type
 * against the same layout ids that the standing cells declare. Adding a row layout therefore needs
 * both a cell and a branch here.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.BaseBindingAdapter
import com.galvimex.onrewind.ui.base.adapter.BindableViewHolder
import com.galvimex.onrewind.ui.stats.cycling.page.entity.RiderResultStandingItemUI
import com.galvimex.onrewind.ui.stats.cycling.page.entity.TeamStandingItemUI

class CyclingStandingsAdapter : BaseBindingAdapter() {

    /**
     * Any unlisted view type falls back to the rider holder, which then looks up the rider view
     * ids in whatever layout was inflated.
     */
    override fun createHolder(view: View, viewType: Int): BindableViewHolder<*> = when (viewType) {
        R.layout.onrewind_stats_cycling_standings_rider_time,
        R.layout.onrewind_stats_cycling_standings_rider_points,
        R.layout.onrewind_stats_cycling_standings_rider_combative -> RiderResultHolder(view)
        R.layout.onrewind_stats_cycling_standings_team -> TeamResultHolder(view)
        else -> RiderResultHolder(view)
    }

    /**
     * All three rider layouts must contain the rank, flag, name, bibNumber, teamName and result
     * ids. The views are looked up once per holder and reused on every rebind.
     */
    private class RiderResultHolder(root: View) : BindableViewHolder<RiderResultStandingItemUI>(root) {

        private val rank = root.findViewById<TextView>(R.id.rank)
        private val flag = root.findViewById<ImageView>(R.id.flag)
        private val name = root.findViewById<TextView>(R.id.name)
        private val bibNumber = root.findViewById<TextView>(R.id.bibNumber)
        private val teamName = root.findViewById<TextView>(R.id.teamName)
        private val result = root.findViewById<TextView>(R.id.result)

        override fun onBind(data: RiderResultStandingItemUI) {
            rank.text = data.rank
            name.text = data.name
            bibNumber.text = data.bibNumber
            teamName.text = data.teamName
            result.text = data.result
            // Glide cancels any earlier load on this view, so a recycled row does not end up
            // showing the previous rider's flag.
            Glide.with(flag).load(data.flagUrl).into(flag)
        }
    }

    private class TeamResultHolder(root: View) : BindableViewHolder<TeamStandingItemUI>(root) {

        private val rank = root.findViewById<TextView>(R.id.rank)
        private val name = root.findViewById<TextView>(R.id.name)
        private val result = root.findViewById<TextView>(R.id.result)

        override fun onBind(data: TeamStandingItemUI) {
            rank.text = data.rank
            name.text = data.name
            result.text = data.result
        }
    }
}
