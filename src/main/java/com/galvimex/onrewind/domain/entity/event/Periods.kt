package com.galvimex.onrewind.domain.entity.event

/**
 * Timeline component information
 */
enum class Periods {
    /**
     * NO_PERIODS marks a timeline without period splits; MULTIPLE marks one with several.
     */
    NO_PERIODS, MULTIPLE
}
