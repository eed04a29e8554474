/*
 * Pairs a competition's stages with a set of team strings to highlight.
 */
package com.galvimex.onrewind.domain.entity.stats.football

class CompetitionStandings(val stages: List<StageInfo>, val teamsToHighlight: Set<String>)
