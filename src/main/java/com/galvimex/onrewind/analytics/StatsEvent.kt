/*
 * Defines the analytics event sent from the stats screens. Its builder requires an action and
 * passes the optional id, name and params through unchanged. Its constants give the parameter
 * keys, the actions and the allowed values for pages, stage kinds and lineup kinds.
 */
package com.galvimex.onrewind.analytics

/**
 * The constructor takes params before name, unlike TimeWheelEvent, and forwards them to the base
 * in the same order.
 */
class StatsEvent(action: String, eventId: String?, params: Map<String, String>, name: String?) : OnRewindEvent(action, eventId, params, name) {

    class Builder : OnRewindEvent.Builder<Builder>() {

        override fun build(): OnRewindEvent {
            // Building without an action throws, so callers must set the action before calling
            // build.
            val action = _action ?: throw IllegalArgumentException("Required value was null.")
            val eventId = _eventId
            val eventName = _eventName
            val params = _params
            return StatsEvent(action, eventId, params, eventName)
        }
    }

    /**
     * PARAM_TEAM and ACTION_TEAM hold the same string, so a param key and an action can share one
     * value.
     */
    companion object {
        const val PARAM_PAGE = "page"
        const val PARAM_TEAM = "team"
        const val PARAM_STAGE = "stage"
        const val PARAM_LINEUP = "lineup"
        const val ACTION_TAB = "tab"
        const val ACTION_TEAM = "team"
        const val ACTION_STAGE_TYPE = "stage_type"
        const val ACTION_LINEUP_TYPE = "lineup_type"
        const val PAGE_TABLE = "table"
        const val PAGE_GAME_STATS = "game stats"
        const val PAGE_LINE_UPS = "line-ups"
        const val PAGE_LATEST_RESULTS = "latest results"
        const val STAGE_DOMESTIC = "domestic"
        const val STAGE_GROUP = "group"
        const val STAGE_KNOCKOUT = "knockout"
        const val LINEUP_STARTUP = "startup"
        const val LINEUP_SUBSTITUTES = "substitutes"
    }
}
