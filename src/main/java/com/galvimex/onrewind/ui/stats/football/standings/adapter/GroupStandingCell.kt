/*
 * Wraps one team's group-table row, using its teamId as the identifier, with the group standing
 * layout that RoundRecyclerAdapter binds through GroupStandingHolder.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.Cell
import com.galvimex.onrewind.ui.stats.football.standings.entity.GroupStandingUI

internal class GroupStandingCell(data: GroupStandingUI) : Cell<GroupStandingUI>(
    data.teamId,
    data,
    R.layout.onrewind_stats_standings_group_standing
)
