/*
 * Event for each progress change between the start and stop events.
 */
package com.galvimex.onrewind.mediacontroller.view

class TimeWheelProgressChangeEvent(progressAngle: Float, totalAngle: Float, fromUser: Boolean) : TimeWheelChangeEvent(progressAngle, totalAngle, fromUser)
