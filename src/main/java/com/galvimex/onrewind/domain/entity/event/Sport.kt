/*
 * Describes a sport with an optional timeline type, a sport type and a period mode.
 */
package com.galvimex.onrewind.domain.entity.event

class Sport(
    val id: String,
    val timeline: TimelineType?,
    val sportType : SportType,
    val periods: Periods
)
