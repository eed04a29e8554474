/*
 * Classifies streams as the main feed, an additional one, or unknown.
 */
package com.galvimex.onrewind.domain.entity.event

enum class StreamType {
    MAIN, ADDITIONAL, UNKNOWN
}
