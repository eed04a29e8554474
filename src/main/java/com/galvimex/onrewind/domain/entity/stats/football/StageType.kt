/*
 * Lists the stage kinds that StageInfo and RoundInfo carry.
 */
package com.galvimex.onrewind.domain.entity.stats.football

enum class StageType {
    GROUP,
    KNOCKOUT,
    DOMESTIC
}
