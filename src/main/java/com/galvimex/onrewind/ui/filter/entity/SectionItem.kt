/*
 * Base contract for selectable filter entries, giving a display name, an icon URL and fallback
 * resource ids.
 */
package com.galvimex.onrewind.ui.filter.entity

import com.galvimex.dioptra.core.HashCodeUtil

abstract class SectionItem {
    abstract val id: String
    abstract val name: String?
    abstract val isSelected: Boolean
    abstract val iconUrl: String?
    abstract val defaultIconResId: Int
    abstract val defaultTextResId: Int

    override fun hashCode(): Int = HashCodeUtil.calculateHashCode(id, isSelected)

    /**
     * Default identity is id plus flag, so items of different subclasses that share both compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is SectionItem) return false
        return id == other.id && isSelected == other.isSelected
    }
}
