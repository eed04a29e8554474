/*
 * Selectable speed choice whose description is its `Float` speed formatted by `FormatterUtils`.
 */
package com.galvimex.onrewind.ui.settings

import android.content.Context

class SpeedSettingsItem(speed: Float, isSelected: Boolean) :
    SettingsItem<Float>(speed, isSelected) {

    override fun buildDescription(context: Context) = FormatterUtils.formatPlaybackSpeed(context, data)
}
