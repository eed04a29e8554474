/*
 * Base for wheel seek events, carrying the progress angle, total angle and user origin.
 */
package com.galvimex.onrewind.mediacontroller.view

sealed class TimeWheelChangeEvent(val progressAngle: Float, val totalAngle: Float, val fromUser: Boolean)
