/*
 * Selectable filter entry where id and iconUrl may be null but title is required.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

open class FilterItem(
    val id: String?,
    val title: String,
    val iconUrl: String?
)
