/*
 * Tracks which tutorial screens remain unseen, and lets callers mark them seen or reset them.
 */
package com.galvimex.onrewind.domain.tutorial

import com.galvimex.onrewind.domain.entity.TutorialScreen

interface TutorialManager {

    val unseenScreens: List<TutorialScreen>

    fun markAsSeen(screen: TutorialScreen)
    fun markAsSeenAllScreens()
    fun reset()
}
