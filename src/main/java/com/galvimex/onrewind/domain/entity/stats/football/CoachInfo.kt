/*
 * Holds a coach's name and first name, compared by value.
 */
package com.galvimex.onrewind.domain.entity.stats.football

data class CoachInfo(val name: String, val firstName: String)
