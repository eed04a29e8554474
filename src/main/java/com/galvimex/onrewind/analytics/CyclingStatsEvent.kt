/*
 * Defines the analytics event for the cycling stats screen. It covers stage and
 * general-classification tab switches and team or nationality filters, with string keys for stage,
 * team, nationality and general-type page parameters.
 */
package com.galvimex.onrewind.analytics

class CyclingStatsEvent(
    action: String,
    eventId: String?,
    params: Map<String, String>,
    name: String?
) : OnRewindEvent(action, eventId, params, name) {

    class Builder : OnRewindEvent.Builder<Builder>() {
        /**
         * requireNotNull throws IllegalArgumentException if setAction was never called, so every
         * built event carries an action.
         */
        override fun build(): OnRewindEvent {
            return CyclingStatsEvent(
                action = requireNotNull(_action),
                eventId = _eventId,
                params = _params,
                name = _eventName
            )
        }
    }

    companion object {
        const val ACTION_TAB_STAGE = "tab_stage"
        const val ACTION_TAB_GENERAL = "tab_general_type"
        const val ACTION_FILTER_TEAM = "team"
        const val ACTION_FILTER_NATIONALITY = "nationality"

        const val PARAM_NATIONALITY = "nationality"
        const val PARAM_TEAM = "team"
        const val PARAM_STAGE_NAME = "stage_name"
        const val PARAM_PAGE_GENERAL = "general_type_page"
    }
}
