/*
 * Settings category row for the current audio track, shown under the audio-language label.
 */
package com.galvimex.onrewind.ui.settings

import android.content.Context
import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.onrewind.R

class AudioSettingsCategory(
        track: AudioTrack
) : SettingsCategoryItem<AudioTrack>(
        type = SettingCategory.AUDIO,
        label = R.string.onrewind_settings_audio_language,
        data = track
) {
    /**
     * The description is the track's language code, so a track without one shows an empty line.
     */
    override fun buildDescription(context: Context) = FormatterUtils.formatAudioTrack(context, data)
}
