/*
 * A snapshot of playback position, buffered amount and total duration, all as Long values.
 */
package com.galvimex.dioptra.core

data class Progress(
        val progress: Long,
        val buffer: Long,
        val duration: Long
)
