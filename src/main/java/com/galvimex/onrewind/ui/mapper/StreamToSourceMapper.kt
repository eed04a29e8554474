package com.galvimex.onrewind.ui.mapper

import android.net.Uri
import com.galvimex.onrewind.domain.entity.event.DaylimotionStream
import com.galvimex.onrewind.domain.entity.event.Stream
import com.galvimex.onrewind.domain.entity.event.UrlStream
import com.galvimex.onrewind.domain.entity.event.VendorStream
import com.galvimex.onrewind.ui.player.DmSource
import com.galvimex.onrewind.ui.player.ExoSource
import com.galvimex.onrewind.ui.player.OnRewindSource
import com.galvimex.onrewind.ui.player.WrapperSource

class StreamToSourceMapper {

    /**
     * Stream sources are all marked live and take an optional start position; a null or
     * unrecognised stream yields no source.
     */
    fun map(stream: Stream?, startTime: Long?): OnRewindSource<*>? = when (stream) {
        is UrlStream -> ExoSource(Uri.parse(stream.url), startTime, isLive = true)
        is DaylimotionStream -> DmSource(stream.daylimotionId, startTime, isLive = true)
        is VendorStream -> WrapperSource(isLive = true)
        else -> null
    }
}
