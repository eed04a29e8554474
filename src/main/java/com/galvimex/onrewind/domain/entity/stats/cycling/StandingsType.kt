/*
 * The four standings kinds: individual time, individual points, team and combative.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

enum class StandingsType {
    INDIVIDUAL_TIME,
    INDIVIDUAL_POINTS,
    TEAM,
    COMBATIVE
}
