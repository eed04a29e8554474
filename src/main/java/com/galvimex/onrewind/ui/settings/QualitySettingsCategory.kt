/*
 * Settings category row for the current video track.
 */
package com.galvimex.onrewind.ui.settings

import android.content.Context
import com.galvimex.dioptra.core.VideoTrack
import com.galvimex.onrewind.R

class QualitySettingsCategory(
        track: VideoTrack
) : SettingsCategoryItem<VideoTrack>(
        type = SettingCategory.QUALITY,
        label = R.string.onrewind_settings_video_quality,
        data = track
) {
    /**
     * Shows "auto", a height, or a bitrate, as FormatterUtils chooses.
     */
    override fun buildDescription(context: Context) = FormatterUtils.formatVideoTrack(context, data)
}
