/*
 * Category entry for playback speed: its description is the current speed formatted by
 * `FormatterUtils.formatPlaybackSpeed`.
 */
package com.galvimex.onrewind.ui.settings

import android.content.Context

import com.galvimex.onrewind.R

internal class SpeedSettingsCategory(speed: Float) :
    SettingsCategoryItem<Float>(SettingCategory.SPEED, R.string.onrewind_settings_video_speed, speed) {

    override fun buildDescription(context: Context): String {
        return FormatterUtils.formatPlaybackSpeed(context, data)
    }
}
