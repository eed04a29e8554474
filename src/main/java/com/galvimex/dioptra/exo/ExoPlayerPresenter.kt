package com.galvimex.dioptra.exo

import com.google.android.exoplayer2.Format
import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.VideoTrack

/**
 * The format's index inside its group and the group's index are kept in params under the keys
 * below.
 */
internal fun Format.asVideoTrack(formatIndex: Int, groupIndex: Int) = VideoTrack(
    this.id,
    this.width,
    this.height,
    this.bitrate,
    false,
    mapOf(
        PARAM_FORMAT_INDEX to formatIndex,
        PARAM_GROUP_INDEX to groupIndex
    )
)

internal fun Format.asAudioTrack(formatIndex: Int, groupIndex: Int) = AudioTrack(
    id = this.id,
    label = this.label,
    lang = this.language,
    channelCount = this.channelCount,
    sampleRate = this.sampleRate,
    params = mapOf(
        PARAM_FORMAT_INDEX to formatIndex,
        PARAM_GROUP_INDEX to groupIndex
    )
)

/**
 * The keys carry the package name as a prefix.
 */
private const val PARAM_FORMAT_INDEX = "com.galvimex.dioptra.FORMAT_INDEX"
private const val PARAM_GROUP_INDEX = "com.galvimex.dioptra.GROUP_INDEX"
