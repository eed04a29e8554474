package com.galvimex.onrewind.domain.entity.event

/**
 * Timeline component information
 */
class TimelineInfo(
    val type: TimelineType,
    val periods: Periods,
    val data: TimelineData?
)
