/*
 * Converts a raw marker type into a domain one with full icon URLs for the normal and dark
 * variants. The id, name, icon and sport id are required, and the dark icon is optional.
 */
package com.galvimex.onrewind.data.mappers

import com.galvimex.onrewind.data.models.MarkerTypeOnRewind
import com.galvimex.onrewind.domain.entity.event.MarkerType

class MarkerTypeMapper {
    fun mapFrom(
        type: MarkerTypeOnRewind,
        assetBaseUrl: String,
    ): MarkerType? {
        val id = type.id ?: return null
        val name = type.name ?: return null
        val icon = type.ico ?: return null
        val sportId = type.sportId ?: return null
        val iconDark = type.icoDark
        // With sport s and icon goal, the URL becomes base/markers/s/goal.svg; the .svg suffix is
        // appended here, so icon names are expected to come without an extension.
        val iconPath = buildIconUrlByType(assetBaseUrl, sportId, icon) ?: return null
        val iconDarkPath = buildIconUrlByType(assetBaseUrl, sportId, iconDark)

        // A missing start or end minute becomes MarkerType.NO_TIME.
        return MarkerType(
            id = id,
            name = name,
            sportId = sportId,
            iconUrl = iconPath,
            darkIconUrl = iconDarkPath,
            isMain = type.isMain,
            startMinute = type.startMinute ?: MarkerType.NO_TIME,
            endMinute = type.endMinute ?: MarkerType.NO_TIME,
        )
    }

    private fun buildIconUrlByType(assetBaseUrl: String, sportId: String, type: String?): String? =
        type?.let { "$assetBaseUrl/markers/$sportId/$type.svg" }

}
