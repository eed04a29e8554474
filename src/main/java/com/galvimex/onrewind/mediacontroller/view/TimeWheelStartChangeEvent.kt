/*
 * Marks the start of a wheel change, passing all three values unchanged to its base.
 */
package com.galvimex.onrewind.mediacontroller.view

class TimeWheelStartChangeEvent(progressAngle: Float, totalAngle: Float, fromUser: Boolean) :
    TimeWheelChangeEvent(progressAngle, totalAngle, fromUser)
