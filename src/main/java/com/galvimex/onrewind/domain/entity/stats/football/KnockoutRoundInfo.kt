/*
 * Knockout round whose stage type is always KNOCKOUT; each standings pair holds the two sides of
 * one tie.
 */
package com.galvimex.onrewind.domain.entity.stats.football

import kotlin.Pair

class KnockoutRoundInfo(
        id: String,
        name: String,
        val isSingleLeg: Boolean,
        val standings: List<Pair<TeamStanding, TeamStanding>>
) : RoundInfo(id, name, StageType.KNOCKOUT)
