/*
 * The kinds of settings rows, one per category.
 */
package com.galvimex.onrewind.ui.settings

enum class SettingCategory {
    QUALITY,
    AUDIO,
    SPEED,
    HELP
}
