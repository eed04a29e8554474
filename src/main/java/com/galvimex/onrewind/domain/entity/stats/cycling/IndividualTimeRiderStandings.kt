/*
 * Time standings row for one rider, with an integer position and time kept as text.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

class IndividualTimeRiderStandings(
    rider: Rider,
    val position: Int,
    val time: String
) : IndividualStandings(rider)
