/*
 * Pairs a timeline entry's type and periods with optional challenger in/out data for the wheel.
 */
package com.galvimex.onrewind.mediacontroller.view

import com.galvimex.onrewind.domain.entity.event.Periods
import com.galvimex.onrewind.domain.entity.event.TimelineType

/*
 * Timeline entry info for time wheel
 */
class TimeWheelTimelineInfo(val type: TimelineType, val periods: Periods, val data: TimeWheelTimelineInfoData?) {
    /**
     * The empty companion exists so that extension functions can be declared on it.
     */
    companion object
}
