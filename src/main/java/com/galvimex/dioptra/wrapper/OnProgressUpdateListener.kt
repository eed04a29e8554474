/*
 * Callbacks for a player's position, duration and buffer values, as Long.
 */
package com.galvimex.dioptra.wrapper

interface OnProgressUpdateListener {
    fun onProgressUpdated(progress: Long)
    fun onDurationUpdated(duration: Long)
    fun onBufferUpdated(buffer: Long)
}
