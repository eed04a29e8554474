/*
 * Wraps one match for the adapter, using the match's toString as its identifier and the match row
 * layout.
 */
package com.galvimex.onrewind.ui.stats.football.latestresult.adapter

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.Cell
import com.galvimex.onrewind.ui.stats.football.latestresult.entities.LatestResultMatchUI

internal class LatestResultCell(data: LatestResultMatchUI) : Cell<LatestResultMatchUI>(
    data.toString(),
    data,
    layoutResId = R.layout.onrewind_stats_latest_result_match_list_item
)
