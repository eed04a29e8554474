/*
 * Helpers that query EventData: each has function checks whether its module is in modules, and
 * isLive checks the event type. JvmName makes Java see the class as EventDataKt rather than
 * EventDataKtKt.
 */
@file:JvmName("EventDataKt")

package com.galvimex.onrewind.domain.entity.event

fun EventData.hasMulticam(): Boolean {
    return modules.contains(OnRewindModule.MULTICAM)
}

fun EventData.hasChat(): Boolean {
    return modules.contains(OnRewindModule.CHAT)
}

fun EventData.hasStats(): Boolean {
    return modules.contains(OnRewindModule.STATS)
}

fun EventData.hasSettings(): Boolean {
    return modules.contains(OnRewindModule.SETTINGS)
}

fun EventData.hasTutorial(): Boolean {
    return modules.contains(OnRewindModule.TUTORIAL)
}

fun EventData.hasMarkers(): Boolean {
    return modules.contains(OnRewindModule.MARKERS)
}

/**
 * Only the LIVE_DM and LIVE_ON event types count as live; any other type returns false.
 */
fun EventData.isLive(): Boolean {
    return eventType == EventType.LIVE_DM || eventType == EventType.LIVE_ON
}
