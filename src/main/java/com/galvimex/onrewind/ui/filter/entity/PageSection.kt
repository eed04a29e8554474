/*
 * Holds one section's items; covariant out T lets PageSection<MarkerSectionItem> pass as
 * PageSection<SectionItem>.
 */
package com.galvimex.onrewind.ui.filter.entity

data class PageSection<out T: SectionItem>(
    val items: List<T>
)
