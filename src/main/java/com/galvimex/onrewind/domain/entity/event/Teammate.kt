/*
 * A Challenger carrying personal details: a first name, a role, a birthday, and a weight and
 * height as integers.
 */
package com.galvimex.onrewind.domain.entity.event

import java.util.Date

class Teammate(
    id: String,
    name: String,
    country: String?,
    pictureUrl: String?,
    val firstName: String,
    val role: String,
    val birthday: Date,
    val weight: Int,
    val height: Int
) : Challenger(id, name, country, pictureUrl)
