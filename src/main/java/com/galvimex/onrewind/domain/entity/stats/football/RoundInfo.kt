/*
 * Holds a round's id, display name and stage type; open for subclassing.
 */
package com.galvimex.onrewind.domain.entity.stats.football

open class RoundInfo(val id: String, val name: String, val stageType: StageType)
