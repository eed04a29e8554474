/*
 * Empty base type for the row kinds held in group standings.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

open class StandingsItem()
