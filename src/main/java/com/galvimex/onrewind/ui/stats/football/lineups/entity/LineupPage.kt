/*
 * Holds one page of lineup cells, with an icon-display flag and a string-resource title.
 */
package com.galvimex.onrewind.ui.stats.football.lineups.entity

import androidx.annotation.StringRes
import com.galvimex.onrewind.ui.stats.football.lineups.adapter.PlayerCell

data class LineupPage(
    val players: List<PlayerCell>,
    val displayIcons: Boolean,
    @StringRes val titleResId: Int
)
