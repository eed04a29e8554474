/*
 * Legend row for time standings, built like the points legend but inflating the time layout and
 * binding times into the result text.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.view

import android.content.Context
import android.util.AttributeSet
import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualTimeLegend
import kotlinx.android.synthetic.main.onrewind_stats_cycling_standings_legend_rider_time.view.*

class IndividualTimeLegendView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LegendView<IndividualTimeLegend>(context, attrs, defStyleAttr) {

    override val layoutResId: Int
        get() = R.layout.onrewind_stats_cycling_standings_legend_rider_time

    override fun bindLegend(legend: IndividualTimeLegend) {
        bibNumber.text = legend.bib
        teamName.text = legend.team
        // Bib, team and times are shown as given, with no formatting here, so the domain object
        // must already hold display text.
        result.text = legend.times
    }
}
