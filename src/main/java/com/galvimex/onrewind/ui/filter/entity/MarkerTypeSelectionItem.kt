/*
 * Wraps a MarkerType as a selectable SectionItem; name and icon URL default to the type's own
 * values but can be passed explicitly.
 */
package com.galvimex.onrewind.ui.filter.entity

import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.event.MarkerType

/**
 * The generated equality compares all six constructor values instead of the base id-and-flag
 * check.
 */
data class MarkerTypeSelectionItem(
    val markerType: MarkerType,
    override val isSelected: Boolean,
    override val name: String? = markerType.name,
    override val iconUrl: String? = markerType.iconUrl,
    override val defaultIconResId: Int = 0,
    override val defaultTextResId: Int = R.string.onrewind_empty_string
) : SectionItem() {
    override val id: String
        get() = markerType.id
}
