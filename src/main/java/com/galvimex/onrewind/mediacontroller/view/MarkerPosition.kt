/*
 * Enumerates three marker positions: inner, neutral and outer.
 */
package com.galvimex.onrewind.mediacontroller.view

enum class MarkerPosition {
    INNER, NEUTRAL, OUTER
}
