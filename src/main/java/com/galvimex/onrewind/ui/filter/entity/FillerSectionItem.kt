/*
 * Blank SectionItem carrying only an id and a weight, with no name, icon or selection.
 */
package com.galvimex.onrewind.ui.filter.entity

class FillerSectionItem(override val id: String, val weight: Int) : SectionItem() {
    override val name: String? = null
    override val isSelected = false
    override val iconUrl: String? = null
    override val defaultTextResId = 0
    override val defaultIconResId = 0
}
