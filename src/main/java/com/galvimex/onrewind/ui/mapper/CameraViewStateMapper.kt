/*
 * Wraps one stream in a camera view state, which is unselected unless the caller passes true.
 */
package com.galvimex.onrewind.ui.mapper

import com.galvimex.onrewind.domain.entity.event.Stream
import com.galvimex.onrewind.ui.muticam.CameraViewState

class CameraViewStateMapper {
    fun map(stream: Stream, isSelected: Boolean = false) = CameraViewState(stream, isSelected)
}
