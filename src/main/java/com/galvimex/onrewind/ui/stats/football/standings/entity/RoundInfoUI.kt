/*
 * Pairs a round's label and stage type with the list of cells shown for that round.
 */
package com.galvimex.onrewind.ui.stats.football.standings.entity

import com.galvimex.onrewind.domain.entity.stats.football.StageType
import com.galvimex.onrewind.ui.base.adapter.Cell

data class RoundInfoUI(
        val label: String,
        val stageType: StageType,
        val items: List<Cell<*>>
)
