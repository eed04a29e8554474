/*
 * Wraps one team's line of a two-legged tie, identified by teamId, for the layout that
 * RoundRecyclerAdapter binds through KnockoutDoubleLegStandingHolder.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.Cell
import com.galvimex.onrewind.ui.stats.football.standings.entity.KnockoutStandingUI

internal class KnockoutDoubleLegStandingCell(data: KnockoutStandingUI) : Cell<KnockoutStandingUI>(
    data.teamId,
    data,
    R.layout.onrewind_stats_standings_knockout_double_leg_item
)
