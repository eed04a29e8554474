// Stand-in for the Brightcove Player SDK (com.brightcove.player, with its appcompat plugin), which no
// registry serves: only the members the app calls. The catalog asks no server (it hands the video id on
// as the video); the video view keeps the video, plays nothing and tells its "play" listeners when
// started. This file: the event types.
package com.brightcove.player.event

class Event(val type: String)

/** Java and Kotlin callers pass lambdas. */
fun interface EventListener {
    fun processEvent(event: Event)
}

class EventEmitter {
    private val listeners = mutableMapOf<String, MutableList<EventListener>>()

    internal fun on(type: String, listener: EventListener) {
        listeners.getOrPut(type) { mutableListOf() }.add(listener)
    }

    /**
     * Events here carry no properties map, unlike Brightcove's.
     */
    internal fun emit(type: String) = listeners[type].orEmpty().toList().forEach { it.processEvent(Event(type)) }
}
