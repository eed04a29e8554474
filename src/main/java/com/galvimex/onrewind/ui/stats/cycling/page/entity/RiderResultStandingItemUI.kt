/*
 * Rider standings row holding preformatted text for rank, flag image URL, name, bib, team and
 * result.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.entity

data class RiderResultStandingItemUI(
        val id: String,
        val rank: String,
        val flagUrl: String,
        val name: String,
        val bibNumber: String,
        val teamName: String,
        val result: String
) : StandingsItemUI()
