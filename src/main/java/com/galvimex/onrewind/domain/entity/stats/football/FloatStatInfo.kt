/*
 * Narrows StatInfo to Float for home and away values such as possession.
 */
package com.galvimex.onrewind.domain.entity.stats.football

class FloatStatInfo(homeValue: Float, awayValue: Float) : StatInfo<Float>(homeValue, awayValue)
