/*
 * A Challenger with a short name and a list of teammates, defaulting to none, plus an optional
 * country and picture.
 */
package com.galvimex.onrewind.domain.entity.event

class Team(
    id: String,
    name: String,
    val shortName: String,
    country: String? = null,
    pictureUrl: String? = null,
    val teammates: List<Challenger> = emptyList()
) : Challenger(id, name, country, pictureUrl)
