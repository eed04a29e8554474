/*
 * Settings category row that leads to the tutorial.
 */
package com.galvimex.onrewind.ui.settings

import android.content.Context
import com.galvimex.onrewind.R

/**
 * Carries Unit as data, so any two help items are equal.
 */
class HelpSettingsCategory(
) : SettingsCategoryItem<Unit>(
        type = SettingCategory.HELP,
        label = R.string.onrewind_settings_help,
        data = Unit
) {
    override fun buildDescription(context: Context) = context.getString(R.string.onrewind_settings_tutorial)
}
