/*
 * Describes one camera by its stream and whether it is selected. Equality and hash code use just
 * those two values.
 */
package com.galvimex.onrewind.ui.muticam

import com.galvimex.dioptra.core.HashCodeUtil
import com.galvimex.onrewind.domain.entity.event.Stream

open class CameraViewState(val stream: Stream, val isSelected: Boolean) {

    override fun hashCode(): Int = HashCodeUtil.calculateHashCode(
            stream,
            isSelected,
    )

    override fun equals(other: Any?): Boolean {
        if (other !is CameraViewState) {
            return false
        }
        return stream == other.stream &&
               isSelected == other.isSelected
    }
}
