/*
 * Team standings row holding rank, name and result as preformatted text.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.entity

data class TeamStandingItemUI(
        val id: String,
        val rank: String,
        val name: String,
        val result: String
) : StandingsItemUI()
