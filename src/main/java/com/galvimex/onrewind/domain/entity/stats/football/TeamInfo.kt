/*
 * Identifies a team with names and an optional picture URL.
 */
package com.galvimex.onrewind.domain.entity.stats.football

data class TeamInfo(val id: String, val name: String, val shortName: String, val pictureUrl: String?) {

    /**
     * Only the id is hashed, which keeps the hash consistent with equals below.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Same id means equal, even when names or picture differ.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            !is TeamInfo -> false
            else -> id == other.id
        }
    }
}
