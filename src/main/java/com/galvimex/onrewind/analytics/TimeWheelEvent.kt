/*
 * Defines the analytics event sent from the time wheel. Its builder requires an action, and its
 * constants name the clicked element, the rewind timestamp key and the two actions.
 */
package com.galvimex.onrewind.analytics

/**
 * The name comes before params here, so positional callers must not copy the StatsEvent argument
 * order.
 */
class TimeWheelEvent(action: String, eventId: String?, name: String?, params: Map<String, String>) : OnRewindEvent(action, eventId, params, name) {

    class Builder : OnRewindEvent.Builder<Builder>() {

        override fun build(): OnRewindEvent {
            // Building without an action throws, so callers must set the action before calling
            // build.
            val action = _action ?: throw IllegalArgumentException("Required value was null.")
            val eventId = _eventId
            val eventName = _eventName
            val params = _params
            return TimeWheelEvent(action, eventId, eventName, params)
        }
    }

    companion object {
        const val PARAM_ELEMENT = "element"
        const val PARAM_TIMESTAMP = "timestamp"
        const val ELEMENT_PERIOD = "period"
        const val ELEMENT_FILTER = "filter"
        const val ACTION_CLICK = "click"
        const val ACTION_REWIND = "rewind"
    }
}
