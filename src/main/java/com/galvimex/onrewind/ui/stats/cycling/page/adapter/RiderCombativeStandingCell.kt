/*
 * Wraps a rider standing for the combative classification, keyed by the rider's id. Its layout id
 * also makes CyclingStandingsAdapter pick the rider holder.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.adapter

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.Cell
import com.galvimex.onrewind.ui.stats.cycling.page.entity.RiderResultStandingItemUI

class RiderCombativeStandingCell(data: RiderResultStandingItemUI) : Cell<RiderResultStandingItemUI>(
    id = data.id,
    data = data,
    layoutResId = R.layout.onrewind_stats_cycling_standings_rider_combative
)
