/*
 * Base type for competitors that are equal when id, name, country and picture URL all match.
 */
package com.galvimex.onrewind.domain.entity.event

abstract class Challenger(val id: String,
                          val name: String,
                          val country: String?,
                          val pictureUrl: String?
) {
    /**
     * Hashing only id stays consistent with equals, because equal challengers always share an id.
     */
    override fun hashCode(): Int = id.hashCode()

    override fun equals(other: Any?): Boolean {
        // The type check is against Challenger, so two different subclasses with matching fields
        // compare equal.
        if (other !is Challenger) {
            return false
        }
        return id == other.id
                && name == other.name
                && pictureUrl == other.pictureUrl
                && country == other.country
    }
}
