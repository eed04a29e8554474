/*
 * Team legend row that inflates the team layout through LegendView and binds a single value, the
 * legend's times, into result.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.view

import android.content.Context
import android.util.AttributeSet
import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.stats.cycling.TeamLegend
import kotlinx.android.synthetic.main.onrewind_stats_cycling_standings_legend_team.view.*

class TeamLegendView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LegendView<TeamLegend>(context, attrs, defStyleAttr) {

    override val layoutResId: Int
        get() = R.layout.onrewind_stats_cycling_standings_legend_team

    // Runs only when legend is set to a non-null TeamLegend.
    override fun bindLegend(legend: TeamLegend) {
        result.text = legend.times
    }
}
