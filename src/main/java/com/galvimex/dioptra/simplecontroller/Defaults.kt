/*
 * Computes the next visibility from an incoming visibility event and the current visibility, with
 * no state of its own.
 */
package com.galvimex.dioptra.simplecontroller

import com.galvimex.dioptra.core.Visibility
import com.galvimex.dioptra.core.VisibilityEvent

object Defaults {

    /* *
     * default visibility calculation function
     *
     * @param event - an incoming visibility event
     *
     * @return the new visibility evaluated using event
     */
    fun calculateVisibility(event: VisibilityEvent, currentVisibility: Visibility): Visibility {
        // A FORCE event always wins, while SOFT and SOFT_TOGGLE only change a soft state and leave
        // a forced one untouched, and ACCEPT_SOFT turns a forced state back into soft with the
        // same visibility. For example, FORCE(true) followed by SOFT(false) stays FORCE(true), but
        // after ACCEPT_SOFT it becomes SOFT(true) and then SOFT(false).
        return when (event) {
            is VisibilityEvent.FORCE -> Visibility.FORCE(event.isVisible)
            is VisibilityEvent.SOFT -> when (currentVisibility) {
                is Visibility.SOFT -> Visibility.SOFT(event.isVisible)
                else -> currentVisibility
            }
            is VisibilityEvent.SOFT_TOGGLE -> when (currentVisibility) {
                is Visibility.SOFT -> Visibility.SOFT(!currentVisibility.isVisible)
                else -> currentVisibility
            }
            is VisibilityEvent.ACCEPT_SOFT -> when (currentVisibility) {
                is Visibility.FORCE -> Visibility.SOFT(currentVisibility.isVisible)
                else -> currentVisibility
            }
            is VisibilityEvent.KEEP -> currentVisibility
        }
    }
}
