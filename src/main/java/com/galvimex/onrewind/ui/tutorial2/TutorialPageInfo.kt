/*
 * One tutorial page: the screen it reports when shown, its title text and the views it highlights.
 */
package com.galvimex.onrewind.ui.tutorial2

import androidx.annotation.StringRes
import com.galvimex.onrewind.domain.entity.TutorialScreen

data class TutorialPageInfo(
    val screen: TutorialScreen,
    @StringRes val title: Int,
    val highlights: List<HighlightViewInfo> = emptyList()
)
