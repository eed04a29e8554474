/*
 * Wraps a stream with an optional start time and play-when-ready flag, both null by default.
 */
package com.galvimex.dioptra.core

open class Source<S>(val stream: S, val startTime: Long? = null, val playWhenReady: Boolean? = null) {
    /**
     * Equal to any Source, of any subclass, whose stream, startTime and playWhenReady match.
     * hashCode uses the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Source<*>) return false
        return this.stream == other.stream && this.startTime == other.startTime && this.playWhenReady == other.playWhenReady
    }

    override fun hashCode(): Int = HashCodeUtil.calculateHashCode(stream, startTime, playWhenReady)
}
