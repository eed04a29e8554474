/*
 * Base for a category row, holding its type, label resource and data.
 */
package com.galvimex.onrewind.ui.settings

import android.content.Context

abstract class SettingsCategoryItem<T>(
        val type: SettingCategory,
        val label: Int,
        val data: T
) {
    abstract fun buildDescription(context: Context): String

    /**
     * Requires the same runtime class, so two subclasses holding equal data are never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SettingsCategoryItem<*>

        if (type != other.type) return false
        if (data != other.data) return false
        if (label != other.label) return false

        return true
    }

    /**
     * Uses the same three fields as equals, and null data adds 0.
     */
    override fun hashCode() = 31 * (31 * type.hashCode() + label.hashCode()) + (data?.hashCode() ?: 0)
}
