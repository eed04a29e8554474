/*
 * Splits items, in order, into pages of eight; the last page holds any remainder, so 20 items give
 * pages of 8, 8 and 4.
 */
package com.galvimex.onrewind.ui.mapper

import com.galvimex.onrewind.ui.filter.entity.PageSection
import com.galvimex.onrewind.ui.filter.entity.SectionItem

class PageSectionMapper {
    fun <T : SectionItem> map(items: List<T>) = items.asSequence()
        .chunked(PAGE_SIZE)
        .map { PageSection(it) }
        .toList()

    private companion object {
        const val PAGE_SIZE = 8
    }
}
