/*
 * Legend row that inflates its layout through LegendView and fills it from a CombativeLegend each
 * time the legend property is set to a non-null value.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.view

import android.content.Context
import android.util.AttributeSet
import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.stats.cycling.CombativeLegend
import kotlinx.android.synthetic.main.onrewind_stats_cycling_standings_legend_rider_combative.view.*

class CombativeLegendView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LegendView<CombativeLegend>(context, attrs, defStyleAttr) {

    override val layoutResId: Int
        get() = R.layout.onrewind_stats_cycling_standings_legend_rider_combative

    // The synthetic view ids resolve against the layout inflated in LegendView's init, so they
    // already exist when this runs.
    override fun bindLegend(legend: CombativeLegend) {
        stage.text = legend.stage
        bibNumber.text = legend.bib
        teamName.text = legend.team
        result.text = legend.km
    }
}
