/*
 * A Source that also carries a live flag and includes it in equality, so two sources are equal
 * only when stream, start time, playWhenReady and isLive all match. hashCode is built from the
 * same four values so it stays consistent with equals.
 */
package com.galvimex.onrewind.ui.player

import com.galvimex.dioptra.core.HashCodeUtil
import com.galvimex.dioptra.core.Source

open class OnRewindSource<S>(stream: S, offset: Long?, playWhenReady: Boolean? = null, val isLive: Boolean) : Source<S>(stream, offset, playWhenReady) {
    override fun hashCode(): Int {
        return HashCodeUtil.calculateHashCode(stream, startTime, playWhenReady, isLive)
    }

    override fun equals(other: Any?): Boolean {
        return other is OnRewindSource<*> && stream == other.stream && startTime == other.startTime && playWhenReady == other.playWhenReady && isLive == other.isLive
    }
}
