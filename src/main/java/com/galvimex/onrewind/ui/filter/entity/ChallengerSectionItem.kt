/*
 * Adapts a Challenger and a selection flag into a SectionItem, copying its id, name and picture
 * URL once at construction.
 */
package com.galvimex.onrewind.ui.filter.entity

import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.event.Challenger

data class ChallengerSectionItem(
    val challenger: Challenger,
    override val isSelected: Boolean
) : SectionItem() {
    override val id = challenger.id
    override val name = challenger.name
    override val iconUrl = challenger.pictureUrl
    override val defaultTextResId = R.string.onrewind_empty_string
    override val defaultIconResId = 0

    /**
     * Equal only when the base id-and-flag check passes and both challengers are equal; the hash
     * below mixes the same two inputs.
     */
    override fun equals(other: Any?): Boolean {
        if(!super.equals(other)) return false
        if(other !is ChallengerSectionItem) return false
        return challenger == other.challenger
    }

    override fun hashCode(): Int {
        var result = challenger.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }
}
