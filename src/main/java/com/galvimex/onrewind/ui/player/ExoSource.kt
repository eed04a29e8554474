/*
 * A source whose stream is an Android Uri; offset and playWhenReady default to null, and isLive
 * defaults to false.
 */
package com.galvimex.onrewind.ui.player

import android.net.Uri

class ExoSource(
        uri: Uri,
        offset: Long? = null,
        playWhenReady: Boolean? = null,
        isLive: Boolean = false
) : OnRewindSource<Uri>(uri, offset, playWhenReady, isLive)
