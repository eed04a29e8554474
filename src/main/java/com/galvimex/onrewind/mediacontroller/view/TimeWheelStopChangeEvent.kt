/*
 * Marks the end of a wheel change, passing all three values unchanged to its base.
 */
package com.galvimex.onrewind.mediacontroller.view

class TimeWheelStopChangeEvent(progressAngle: Float, totalAngle: Float, fromUser: Boolean) :
    TimeWheelChangeEvent(progressAngle, totalAngle, fromUser)
