/*
 * Wraps a team standing, keyed by the team's id. Its layout id makes CyclingStandingsAdapter pick
 * the team holder, which shows no flag.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.adapter

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.Cell
import com.galvimex.onrewind.ui.stats.cycling.page.entity.TeamStandingItemUI

class TeamStandingCell(data: TeamStandingItemUI) : Cell<TeamStandingItemUI>(
    id = data.id,
    data = data,
    layoutResId = R.layout.onrewind_stats_cycling_standings_team
)
