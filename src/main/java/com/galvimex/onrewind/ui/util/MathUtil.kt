/*
 * Degree-to-radian conversion and point rotation for drawing in screen coordinates.
 */
package com.galvimex.onrewind.ui.util

import android.graphics.PointF
import kotlin.math.cos
import kotlin.math.sin

fun toRad(degrees: Float): Float = Math.toRadians(degrees.toDouble()).toFloat()

object MathUtil {

    /**
     * Rotates [src] around (cx, cy) by [angleRad] in screen coordinates (y down), the direction
     * Canvas.rotate turns for a positive angle, and writes the result to [dst], which may be [src].
     */
    fun rotatePoint(dst: PointF, src: PointF, cx: Float, cy: Float, angleRad: Float) {
        val dx = src.x - cx
        val dy = src.y - cy
        val c = cos(angleRad)
        val s = sin(angleRad)
        // Both coordinates come from dx and dy captured above, so dst may be the same object as
        // src. For example, (1,0) about the origin by π/2 gives (0,1), a quarter turn clockwise on
        // screen.
        dst.set(cx + dx * c - dy * s, cy + dx * s + dy * c)
    }
}
