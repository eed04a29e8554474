/*
 * Base row for standings tied to one rider, which subclasses extend with their own columns.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

open class IndividualStandings(
    val rider: Rider
) : StandingsItem()
