/*
 * Defines a closed set of visibility events: SOFT and FORCE carry an isVisible flag, while
 * SOFT_TOGGLE, KEEP and ACCEPT_SOFT carry no data.
 */
package com.galvimex.dioptra.core

sealed class VisibilityEvent {

    data class SOFT(val isVisible: Boolean) : VisibilityEvent() {
        override fun toString(): String {
            return "VisibilityEvent.SOFT($isVisible)"
        }
    }

    data class FORCE(val isVisible: Boolean) : VisibilityEvent() {
        override fun toString(): String {
            return "VisibilityEvent.FORCE($isVisible)"
        }
    }

    object SOFT_TOGGLE : VisibilityEvent()

    object KEEP : VisibilityEvent()

    object ACCEPT_SOFT : VisibilityEvent()

    /**
     * Uses the runtime class's simple name, so the singleton objects print as, for example,
     * VisibilityEvent.KEEP; SOFT and FORCE override this to include their flag.
     */
    override fun toString(): String {
        return "VisibilityEvent." + javaClass.simpleName
    }
}
