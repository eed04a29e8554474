/*
 * Holds one additional camera's stream, selection, relative position and rotation. Equality and
 * hash code cover all five values, so states with the same data compare equal.
 */
package com.galvimex.onrewind.ui.muticam

import com.galvimex.dioptra.core.HashCodeUtil
import com.galvimex.onrewind.domain.entity.event.Stream

class AdditionalCameraViewState(
        stream: Stream,
        val x: Float,
        val y: Float,
        val rotation: Float,
        isSelected: Boolean
) : CameraViewState(stream, isSelected) {

    /**
     * x, y and rotation join the inherited stream and isSelected so equal states also hash alike.
     */
    override fun hashCode(): Int = HashCodeUtil.calculateHashCode(
            stream,
            isSelected,
            x,
            y,
            rotation
    )

    override fun equals(other: Any?): Boolean {
        if (other !is AdditionalCameraViewState) {
            return false
        }
        return stream == other.stream &&
               isSelected == other.isSelected &&
               x == other.x &&
               y == other.y &&
               rotation == other.rotation
    }
}
