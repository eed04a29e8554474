/*
 * The phases of a seek gesture (start, progress and stop), each carrying a Float progress.
 */
package com.galvimex.dioptra.core

sealed class SeekEvent(val progress: Float) {
    class Start(progress: Float) : SeekEvent(progress)
    class Progress(progress: Float) : SeekEvent(progress)
    class Stop(progress: Float) : SeekEvent(progress)

    /**
     * Equality uses only progress, so Start(0.5f) equals Stop(0.5f); the phase is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SeekEvent) return false
        return this.progress == other.progress
    }

    override fun hashCode(): Int = progress.hashCode()

    /**
     * Prints the phase class name with the value, for example Start=0.5.
     */
    override fun toString(): String = "${javaClass.simpleName}=$progress"
}
