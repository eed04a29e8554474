/*
 * Rider standings row that adds km and stageNumber, both kept as strings.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

class CombativeStandings(
    rider: Rider,
    val km: String,
    val stageNumber: String
) : IndividualStandings(rider)
