/*
 * One selectable audio track row in the settings list.
 */
package com.galvimex.onrewind.ui.settings

import android.content.Context
import com.galvimex.dioptra.core.AudioTrack

class AudioTrackSettingsItem(
        track: AudioTrack,
        isSelected: Boolean
) : SettingsItem<AudioTrack>(data = track, isSelected = isSelected) {

    /**
     * Uses the same text as the audio category, so the list and its category read alike.
     */
    override fun buildDescription(context: Context) = FormatterUtils.formatAudioTrack(context, data)
}
