/*
 * Base standing entry that holds only its team; open for subclassing.
 */
package com.galvimex.onrewind.domain.entity.stats.football

open class TeamStanding(val team: TeamInfo)
