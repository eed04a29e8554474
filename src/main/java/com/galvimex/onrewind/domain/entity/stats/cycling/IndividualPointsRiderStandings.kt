/*
 * Points standings row for one rider, with an integer position and points as text.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

class IndividualPointsRiderStandings(rider: Rider, val position: Int, val points: String) : IndividualStandings(rider)
