/*
 * Enumerates sport kinds, with NONE covering any that are not listed.
 */
package com.galvimex.onrewind.domain.entity.event

enum class SportType {
    FOOTBALL, CYCLING, NONE
}
