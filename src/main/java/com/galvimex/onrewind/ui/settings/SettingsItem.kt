/*
 * Base for a selectable value row.
 */
package com.galvimex.onrewind.ui.settings

import android.content.Context

abstract class SettingsItem<T>(
        val data: T,
        val isSelected: Boolean
) {
    abstract fun buildDescription(context: Context): String

    /**
     * Equal only when the class, the data and the selection state all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SettingsItem<*>

        if (isSelected != other.isSelected) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Same fields as equals, and null data counts as 0.
     */
    override fun hashCode() = 31 * (data?.hashCode() ?: 0) + isSelected.hashCode()
}
