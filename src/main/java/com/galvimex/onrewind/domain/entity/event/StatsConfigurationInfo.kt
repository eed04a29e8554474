/*
 * Pairs a sport type with a set of modules, compared by value as a data class.
 */
package com.galvimex.onrewind.domain.entity.event

data class StatsConfigurationInfo(
    val sportType: SportType,
    val modules: Set<OnRewindModule>
)
