/*
 * Legend variant holding bib, team and times texts for time standings.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

class IndividualTimeLegend(
    val bib: String,
    val team: String,
    val times: String
) : GroupLegend()
