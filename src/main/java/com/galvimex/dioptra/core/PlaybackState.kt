/*
 * Says whether playback runs or is paused, as carried by PlayerState.READY and MediaControls.play.
 */
package com.galvimex.dioptra.core

enum class PlaybackState {
    PLAYING,
    PAUSED
}
