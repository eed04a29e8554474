/*
 * Wraps the list of stages that describe one competition.
 */
package com.galvimex.onrewind.domain.entity.stats.football

class CompetitionInfo(val stages: List<StageInfo>)
