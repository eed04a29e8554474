/*
 * Turns a raw filter into a domain Filter. The filter is kept only when its key names a known type
 * and at least one of its items has a title, and each helper signals rejection by returning null.
 */
package com.galvimex.onrewind.data.mappers.stats.cycling

import com.galvimex.onrewind.data.models.stats.cycling.FilterItemOnRewind
import com.galvimex.onrewind.data.models.stats.cycling.FilterOnRewind
import com.galvimex.onrewind.domain.entity.stats.cycling.Filter
import com.galvimex.onrewind.domain.entity.stats.cycling.FilterItem

class FilterMapper {

    fun mapFrom(filter: FilterOnRewind): Filter? {
        val type = mapType(filter.key) ?: return null
        val items = filter.items.orEmpty()
                .mapNotNull(this::mapFilterItem)
        // For example, key "teamId" with items titled null and "A" gives a TEAM filter holding
        // only "A". If no item has a title, the result is null.
        return if (items.isNotEmpty()) Filter(type, items) else null
    }

    private fun mapFilterItem(item: FilterItemOnRewind): FilterItem? {
        val title = item.title ?: return null
        return FilterItem(item.id, title, item.countryFlagUrl)
    }

    private fun mapType(key: String?): Filter.Type? {
        return when (key) {
            "countryId" -> Filter.Type.COUNTRY
            "teamId" -> Filter.Type.TEAM
            else -> null
        }
    }
}
