/*
 * Defines the analytics event for period selection, with click and close actions and a period
 * parameter key.
 */
package com.galvimex.onrewind.analytics

class PeriodEvent(
    action: String,
    eventId: String?,
    params: Map<String, String>,
    name: String?
) : OnRewindEvent(action, eventId, params, name) {

    class Builder : OnRewindEvent.Builder<Builder>() {
        /**
         * Throws IllegalArgumentException if no action was set before build.
         */
        override fun build(): OnRewindEvent {
            return PeriodEvent(
                action = requireNotNull(_action),
                eventId = _eventId,
                params = _params,
                name = _eventName
            )
        }
    }

    companion object {
        const val ACTION_CLICK = "click"
        const val ACTION_CLOSE = "close"

        const val PARAM_PERIOD = "period"
    }
}
