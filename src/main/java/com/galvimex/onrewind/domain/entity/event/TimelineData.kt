/*
 * Holds a pair of challengers, one marked in and one marked out.
 */
package com.galvimex.onrewind.domain.entity.event

class TimelineData(
    val challengerIn: Challenger,
    val challengerOut: Challenger
)
