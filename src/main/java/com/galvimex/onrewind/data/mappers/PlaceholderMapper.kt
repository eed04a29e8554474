/*
 * Builds a player placeholder from optional text and an optional poster path. It returns null when
 * neither is present, which includes the case where the raw placeholder itself is null.
 */
package com.galvimex.onrewind.data.mappers

import com.galvimex.onrewind.data.models.PlaceholderOnrewind
import com.galvimex.onrewind.domain.entity.event.PlayerPlaceholder

class PlaceholderMapper {

    fun mapFrom(placeholder: PlaceholderOnrewind?, assetBaseUrl: String): PlayerPlaceholder? {
        val text = placeholder?.text
        // A poster path p.jpg becomes base/events-posters/p.jpg.
        val imageUrl = placeholder?.poster
            ?.let { buildImageUrl(assetBaseUrl, it) }

        // One present field is enough; the other stays null in the placeholder.
        return if (text == null && imageUrl == null)
            null
        else
            PlayerPlaceholder(
                text = text,
                image = imageUrl,
            )
    }

    private fun buildImageUrl(assetBaseUrl: String, imagePath: String): String {
        return "${assetBaseUrl}/events-posters/${imagePath}"
    }
}
