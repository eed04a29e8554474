package com.galvimex.onrewind.domain.entity.stats.cycling

/**
 * A team of a cycling team ranking (not an event challenger).
 */
class Team(val id: String, val name: String)
