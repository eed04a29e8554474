/*
 * Legend variant for team standings holding only a times text.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

class TeamLegend(
    val times: String
) : GroupLegend()
