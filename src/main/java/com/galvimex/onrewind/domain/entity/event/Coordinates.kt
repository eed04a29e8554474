/*
 * Holds a position and a rotation, and its equality tolerates tiny float differences.
 */
package com.galvimex.onrewind.domain.entity.event

import kotlin.math.abs

class Coordinates(val x: Float, val y: Float, val rotation: Float) {

    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        result = 31 * result + rotation.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Coordinates) {
            return false
        }
        // Each component must differ by less than EPS. For example, an x of 1.0 and an x of
        // 1.0000005 count as equal, a gap of exactly EPS does not, and a NaN component never
        // matches.
        return abs(x - other.x) < EPS && abs(y - other.y) < EPS && abs(rotation - other.rotation) < EPS
    }

    private companion object {
        private const val EPS = 1e-6F
    }
}
