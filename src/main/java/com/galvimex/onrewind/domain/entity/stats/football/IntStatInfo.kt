/*
 * Narrows StatInfo to Int for counted home and away stats like shots or cards.
 */
package com.galvimex.onrewind.domain.entity.stats.football

class IntStatInfo(homeValue: Int, awayValue: Int) : StatInfo<Int>(homeValue, awayValue)
