/*
 * Wraps one player as a list cell using the player row layout, with an id made of the shirt number
 * followed by the name.
 */
package com.galvimex.onrewind.ui.stats.football.lineups.adapter

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.Cell
import com.galvimex.onrewind.ui.stats.football.lineups.entity.PlayerInfoUI

class PlayerCell(data: PlayerInfoUI) : Cell<PlayerInfoUI>(
    id = data.shirtNumber + data.name,
    data = data,
    layoutResId = R.layout.onrewind_stats_player_list_item
)
