/*
 * Groups a stage's rounds under one name and stage type.
 */
package com.galvimex.onrewind.domain.entity.stats.football

class StageInfo(val name: String, val type: StageType, val groups: List<RoundInfo>)
