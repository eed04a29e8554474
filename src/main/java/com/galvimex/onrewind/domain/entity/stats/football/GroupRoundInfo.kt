/*
 * Group round that passes its stage type to RoundInfo and holds its standings.
 */
package com.galvimex.onrewind.domain.entity.stats.football

class GroupRoundInfo(
        id: String,
        name: String,
        stageType: StageType,
        val standings: List<GroupStanding>
) : RoundInfo(id, name, stageType)
