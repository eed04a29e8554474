/*
 * Defines the click event for opening a module, with settings, stats and tutorial as the module
 * values.
 */
package com.galvimex.onrewind.analytics

/**
 * The action is fixed to click, so any setAction on its builder has no effect on the built event.
 */
class ModuleEvent(
    eventId: String?,
    params: Map<String, String>,
    name: String?
) : OnRewindEvent(ACTION_CLICK, eventId, params, name) {

    class Builder : OnRewindEvent.Builder<Builder>() {
        override fun build(): OnRewindEvent {
            return ModuleEvent(
                eventId = _eventId,
                params = _params,
                name = _eventName
            )
        }
    }

    companion object {
        const val ACTION_CLICK = "click"

        const val PARAM_MODULE = "module"

        const val MODULE_SETTINGS = "settings"
        const val MODULE_STATS = "stats"
        const val MODULE_TUTORIAL = "tutorial"
    }
}
