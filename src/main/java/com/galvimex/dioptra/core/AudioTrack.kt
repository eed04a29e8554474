/*
 * Describes one audio track by label, language, channel count and sample rate. The constructor
 * always passes false to Track, so an audio track is never adaptive.
 */
package com.galvimex.dioptra.core

class AudioTrack(
    id: String?,
    val label: String?,
    val lang: String?,
    val channelCount: Int,
    val sampleRate: Int,
    params: Map<String, Any>
) : Track(id, false, params) {

    /**
     * Two tracks are equal when id, adaptiveness, label, language, channel count and sample rate
     * all match. The params map is left out, so tracks that differ only in params count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioTrack) {
            return false
        }
        return id == other.id
                && isAdaptive == other.isAdaptive
                && label == other.label
                && lang == other.lang
                && channelCount == other.channelCount
                && sampleRate == other.sampleRate
    }

    /**
     * Hashes the same fields that equals compares, so equal tracks get equal hashes.
     */
    override fun hashCode(): Int {
        return HashCodeUtil.calculateHashCode(id, isAdaptive, label, lang, channelCount, sampleRate)
    }
}
