/*
 * Value record tying a period id to an angular span and a minute range.
 */
package com.galvimex.onrewind.mediacontroller

data class TimeWheelPeriod(val id: String,
                           val startAngle: Float,
                           val endAngle: Float,
                           val startMinute: Int,
                           val endMinute: Int)
