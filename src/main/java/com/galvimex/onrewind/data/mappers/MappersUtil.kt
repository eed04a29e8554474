/*
 * Converts seconds held in a Double to milliseconds, rounded to the nearest whole value, so 0.0016
 * becomes 2.
 */
package com.galvimex.onrewind.data.mappers

import kotlin.math.roundToLong

object MappersUtil {
    fun convertToMilliseconds(time: Double): Long {
        return (time * 1000).roundToLong()
    }
}
