/*
 * Callbacks for a player's available audio tracks and the selected one.
 */
package com.galvimex.dioptra.wrapper

import com.galvimex.dioptra.core.AudioTrack

interface OnAudioTracksListener {
    fun onAudioTracksAvailable(tracks: List<AudioTrack>)

    fun onAudioTrackSelected(track: AudioTrack)
}
