/*
 * Selectable video quality choice wrapping a `VideoTrack`, described with
 * `FormatterUtils.formatVideoTrack`.
 */
package com.galvimex.onrewind.ui.settings

import android.content.Context

import com.galvimex.dioptra.core.VideoTrack

class VideoTrackSettingsItem(track: VideoTrack, isSelected: Boolean) :
    SettingsItem<VideoTrack>(track, isSelected) {

    override fun buildDescription(context: Context) = FormatterUtils.formatVideoTrack(context, data)
}
