/*
 * One team's standing in a single-leg tie, holding only its aggregate.
 */
package com.galvimex.onrewind.domain.entity.stats.football

class KnockoutSingleLegStanding(
        team: TeamInfo,
        val agg: Int
) : TeamStanding(team)
