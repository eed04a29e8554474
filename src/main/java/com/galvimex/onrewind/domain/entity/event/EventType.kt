/*
 * Enumerates event kinds; isLive counts LIVE_DM and LIVE_ON as live.
 */
package com.galvimex.onrewind.domain.entity.event

enum class EventType {
    REPLAY, LIVE_ON, LIVE_DM, UNKNOWN, LIVE_OFF
}
