/*
 * Names each tutorial screen, with separate entries for live and VOD video navigation.
 */
package com.galvimex.onrewind.domain.entity

enum class TutorialScreen {
    INTRO, TIMEWHEEL, PERIOD, FILTER, MULTICAM, STATS, VIDEO_LIVE_NAVIGATION, VIDEO_VOD_NAVIGATION
}
