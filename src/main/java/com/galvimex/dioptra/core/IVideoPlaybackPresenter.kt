/*
 * Exposes a playback presenter whose type is fixed by PLAYBACK and its source type.
 */
package com.galvimex.dioptra.core

interface IVideoPlaybackPresenter<SOURCE_TYPE, PLAYBACK: VideoPlayback<SOURCE_TYPE>> {

    val presenter: PLAYBACK
}
