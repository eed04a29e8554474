/*
 * Presents a Marker and a selection flag as a SectionItem, reading id, name and icon from the
 * marker on every access; the name is the marker type's name.
 */
package com.galvimex.onrewind.ui.filter.entity

import com.galvimex.dioptra.core.HashCodeUtil
import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.event.Marker

data class MarkerSectionItem(
    val marker: Marker,
    override val isSelected: Boolean
) : SectionItem() {
    override val id
        get() = marker.id
    override val name
        get() = marker.type.name
    override val iconUrl
        get() = marker.iconUrl
    override val defaultTextResId = R.string.onrewind_empty_string
    override val defaultIconResId = 0

    override fun hashCode(): Int = HashCodeUtil.calculateHashCode(marker, isSelected)

    /**
     * Unlike the base check, this compares whole markers and the flag rather than ids alone.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is MarkerSectionItem) return false
        return marker == other.marker && isSelected == other.isSelected
    }
}
