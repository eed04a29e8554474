/*
 * Defines the analytics event for filter interactions, with select, confirm and close actions and
 * keys for filter and team parameters.
 */
package com.galvimex.onrewind.analytics

class FilterEvent(
    action: String,
    eventId: String?,
    params: Map<String, String>,
    name: String?
) : OnRewindEvent(action, eventId, params, name) {

    class Builder : OnRewindEvent.Builder<Builder>() {
        /**
         * Fails with IllegalArgumentException when no action was set; eventId and name may stay
         * null.
         */
        override fun build(): OnRewindEvent {
            return FilterEvent(
                action = requireNotNull(_action),
                eventId = _eventId,
                params = _params,
                name = _eventName
            )
        }
    }

    companion object {
        const val ACTION_SELECT = "select"
        const val ACTION_CONFIRM = "confirm"
        const val ACTION_CLOSE = "close"

        const val PARAM_FILTER = "filter"
        const val PARAM_TEAM = "team"
    }
}
