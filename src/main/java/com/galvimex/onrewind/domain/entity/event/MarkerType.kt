/*
 * Describes a sport's marker category with icons and an optional minute range.
 */
package com.galvimex.onrewind.domain.entity.event

data class MarkerType(
    val id: String,
    val name: String,
    val sportId: String,
    val iconUrl: String,
    val darkIconUrl: String?,
    val isMain: Boolean,
    val isEnabled: Boolean = false,
    val startMinute: Int,
    val endMinute: Int
) {

    companion object {
        const val NO_TIME = Int.MIN_VALUE
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Identity is id alone, so copies differing in name, isEnabled or minutes compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is MarkerType && id == other.id
    }
}
