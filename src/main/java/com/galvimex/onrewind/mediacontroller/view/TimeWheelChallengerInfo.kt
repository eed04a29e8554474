/*
 * Holds one challenger's id, name, score text and an optional icon or icon id.
 */
package com.galvimex.onrewind.mediacontroller.view

import android.graphics.drawable.Drawable

data class TimeWheelChallengerInfo(
    val id: String, val name: String,
    val score: String,
    val iconId: String?,
    val icon: Drawable?
)
