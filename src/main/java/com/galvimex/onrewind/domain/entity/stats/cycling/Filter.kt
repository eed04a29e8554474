/*
 * Groups filter items under a single kind, either country or team.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

class Filter(
    val type: Type,
    val items: List<FilterItem>
) {
    enum class Type {
        COUNTRY,
        TEAM,
    }
}
