/*
 * One team's standing in a two-legged tie: each leg's score plus the aggregate.
 */
package com.galvimex.onrewind.domain.entity.stats.football

class KnockoutDoubleLegStanding(
        team: TeamInfo,
        val firstLeg: Int,
        val secondLeg: Int,
        val agg: Int
) : TeamStanding(team)
