/*
 * Wraps one team's line of a single-match tie, identified by teamId, for the layout that
 * RoundRecyclerAdapter binds through KnockoutSingleLegStandingHolder.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.Cell
import com.galvimex.onrewind.ui.stats.football.standings.entity.KnockoutStandingUI

internal class KnockoutSingleLegStandingCell(data: KnockoutStandingUI) : Cell<KnockoutStandingUI>(
    data.teamId,
    data,
    R.layout.onrewind_stats_standings_knockout_single_leg_item
)
