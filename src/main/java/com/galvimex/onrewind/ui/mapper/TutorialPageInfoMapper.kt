/*
 * Maps each tutorial screen to its page description: the screen itself, a title string resource
 * and, for most screens, a list of views to highlight. Each highlight names the media controls id
 * and a target view id.
 */
package com.galvimex.onrewind.ui.mapper

import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.TutorialScreen
import com.galvimex.onrewind.domain.entity.TutorialScreen.FILTER
import com.galvimex.onrewind.domain.entity.TutorialScreen.INTRO
import com.galvimex.onrewind.domain.entity.TutorialScreen.MULTICAM
import com.galvimex.onrewind.domain.entity.TutorialScreen.PERIOD
import com.galvimex.onrewind.domain.entity.TutorialScreen.STATS
import com.galvimex.onrewind.domain.entity.TutorialScreen.TIMEWHEEL
import com.galvimex.onrewind.domain.entity.TutorialScreen.VIDEO_LIVE_NAVIGATION
import com.galvimex.onrewind.domain.entity.TutorialScreen.VIDEO_VOD_NAVIGATION
import com.galvimex.onrewind.ui.tutorial2.HighlightViewInfo
import com.galvimex.onrewind.ui.tutorial2.TutorialPageInfo

class TutorialPageInfoMapper {
    /**
     * Because this when is the returned value, it must cover every screen, so a new TutorialScreen
     * value needs its own branch here.
     */
    fun map(screen: TutorialScreen) = when (screen) {
        // Only the time wheel, PERIOD and FILTER highlights pass three extra numbers; the time
        // wheel passes 1.1, 1.0 and 0.5.
        TIMEWHEEL -> TutorialPageInfo(
            TIMEWHEEL,
            R.string.onrewind_tutorial_page_title_time_wheel,
            listOf(
                HighlightViewInfo(
                    R.id.onrewindMediaControls,
                    R.id.timewheelView,
                    1.1f,
                    1.0f,
                    0.5f
                )
            )
        )
        // PERIOD and FILTER both pass 1.25 and 1.0 and differ only in the last number: 1.0 here,
        // 0.0 for FILTER.
        PERIOD -> TutorialPageInfo(
            PERIOD,
            R.string.onrewind_tutorial_page_title_periods,
            listOf(HighlightViewInfo(R.id.onrewindMediaControls, R.id.timewheel_periods, 1.25f, 1.0f, 1.0f))
        )
        // Multicam and stats highlights pass only the two view ids.
        MULTICAM -> TutorialPageInfo(
            MULTICAM,
            R.string.onrewind_tutorial_page_title_multicam,
            listOf(HighlightViewInfo(R.id.onrewindMediaControls, R.id.multicam))
        )
        FILTER -> TutorialPageInfo(
            FILTER,
            R.string.onrewind_tutorial_page_title_filters,
            listOf(HighlightViewInfo(R.id.onrewindMediaControls, R.id.timewheel_filter, 1.25f, 1.0f, 0.0f))
        )
        STATS -> TutorialPageInfo(
            STATS,
            R.string.onrewind_tutorial_page_title_stats,
            listOf(HighlightViewInfo(R.id.onrewindMediaControls, R.id.stats))
        )
        // INTRO gives only its screen and title, with no highlights argument.
        INTRO -> TutorialPageInfo(INTRO, R.string.onrewind_tutorial_page_title_intro)
        // Both navigation pages highlight R.id.rewind; the live page pairs it with R.id.live.
        VIDEO_LIVE_NAVIGATION -> TutorialPageInfo(
            VIDEO_LIVE_NAVIGATION,
            R.string.onrewind_tutorial_page_title_live_rewind,
            listOf(
                HighlightViewInfo(R.id.onrewindMediaControls, R.id.rewind),
                HighlightViewInfo(R.id.onrewindMediaControls, R.id.live)
            )
        )
        // The VOD page pairs R.id.rewind with R.id.rewindForward instead of the live view.
        VIDEO_VOD_NAVIGATION -> TutorialPageInfo(
            VIDEO_VOD_NAVIGATION,
            R.string.onrewind_tutorial_page_title_vod_rewind,
            listOf(
                HighlightViewInfo(R.id.onrewindMediaControls, R.id.rewind),
                HighlightViewInfo(R.id.onrewindMediaControls, R.id.rewindForward)
            )
        )
    }
}
