/*
 * A rider's identity, country and team details, plus a flag url and an integer number.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

class Rider(
    val id: String,
    val name: String,
    val countryCode: String,
    val flagUrl: String,
    val number: Int,
    val countryId: String,
    val teamId: String,
    val teamName: String
)
