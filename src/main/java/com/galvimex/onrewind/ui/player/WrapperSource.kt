/*
 * A source whose stream is always an empty string, so only offset, autoplay and live flag
 * distinguish instances.
 */
package com.galvimex.onrewind.ui.player

class WrapperSource(
        offset: Long? = null,
        playWhenReady: Boolean? = null,
        isLive: Boolean = false
) : OnRewindSource<String>("", offset, playWhenReady, isLive)
