/*
 * Callbacks for a player's available video tracks and the selected one.
 */
package com.galvimex.dioptra.wrapper

import com.galvimex.dioptra.core.VideoTrack

interface OnVideoTracksListener {
    fun onVideoTracksAvailable(tracks: List<VideoTrack>)

    fun onVideoTrackSelected(track: VideoTrack)
}
