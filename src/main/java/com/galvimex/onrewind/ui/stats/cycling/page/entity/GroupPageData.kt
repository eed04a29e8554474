/*
 * Holds a group tab's title, its stage and group ids, and a selection flag.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.entity

class GroupPageData(
    val title: String,
    val stageId: String,
    val groupId: String,
    val isSelected: Boolean
)
