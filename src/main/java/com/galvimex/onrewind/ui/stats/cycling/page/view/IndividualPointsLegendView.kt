/*
 * Legend row for points standings: LegendView inflates the points layout, and each non-null
 * assignment to legend calls bindLegend to copy the strings into it.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.view

import android.content.Context
import android.util.AttributeSet
import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualPointsLegend
import kotlinx.android.synthetic.main.onrewind_stats_cycling_standings_legend_rider_points.view.*

class IndividualPointsLegendView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LegendView<IndividualPointsLegend>(context, attrs, defStyleAttr) {

    override val layoutResId: Int
        get() = R.layout.onrewind_stats_cycling_standings_legend_rider_points

    override fun bindLegend(legend: IndividualPointsLegend) {
        bibNumber.text = legend.bib
        teamName.text = legend.team
        // The points string fills the result slot that the other legend layouts also use.
        result.text = legend.points
    }
}
