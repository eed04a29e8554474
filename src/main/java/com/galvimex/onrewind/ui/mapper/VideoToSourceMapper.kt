/*
 * Chooses a player source from the video's concrete type: a UrlVideo becomes an ExoSource from its
 * parsed URL, a DailymotionVideo a DmSource by id, and a VendorVideo a WrapperSource.
 */
package com.galvimex.onrewind.ui.mapper

import android.net.Uri
import com.galvimex.onrewind.domain.entity.event.DailymotionVideo
import com.galvimex.onrewind.domain.entity.event.UrlVideo
import com.galvimex.onrewind.domain.entity.event.VendorVideo
import com.galvimex.onrewind.domain.entity.event.Video
import com.galvimex.onrewind.ui.player.DmSource
import com.galvimex.onrewind.ui.player.ExoSource
import com.galvimex.onrewind.ui.player.OnRewindSource
import com.galvimex.onrewind.ui.player.WrapperSource

class VideoToSourceMapper {
    /**
     * No start time or live flag is passed; a null or other video type yields null.
     */
    fun map(video: Video?): OnRewindSource<*>? = when (video) {
        is UrlVideo -> ExoSource(Uri.parse(video.url))
        is DailymotionVideo -> DmSource(video.dailymotionId)
        is VendorVideo -> WrapperSource()
        else -> null
    }
}
