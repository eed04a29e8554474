/*
 * Distinguishes single and double timelines; Sport stores one as optional.
 */
package com.galvimex.onrewind.domain.entity.event

enum class TimelineType {
    SINGLE, DOUBLE
}
