/*
 * Legend variant holding bib, team and points texts for points standings.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

class IndividualPointsLegend(val bib: String, val team: String, val points: String) : GroupLegend()
