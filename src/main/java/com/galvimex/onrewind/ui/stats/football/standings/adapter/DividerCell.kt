/*
 * Declares a divider row that carries no data. Its identifier is "divider " followed by id, and
 * RoundRecyclerAdapter binds its layout to SpaceHolder.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.Cell

internal class DividerCell(id: String) :
    Cell<Unit>("divider $id", Unit, R.layout.onrewind_stats_standings_divider)
