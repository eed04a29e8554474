/*
 * A source whose stream is a String id, passing the offset, autoplay and live flags to
 * OnRewindSource.
 */
package com.galvimex.onrewind.ui.player

class DmSource(
        dmId: String,
        offset: Long? = null,
        playWhenReady: Boolean? = null,
        isLive: Boolean = false
) : OnRewindSource<String>(dmId, offset, playWhenReady, isLive)
