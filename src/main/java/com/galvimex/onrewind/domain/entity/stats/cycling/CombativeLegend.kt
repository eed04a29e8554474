/*
 * Legend variant holding stage, bib, team and km texts for combative groups.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

class CombativeLegend(val stage: String, val bib: String, val team: String, val km: String) : GroupLegend()
