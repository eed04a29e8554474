/*
 * Builds a positioned camera view state, with x, y and rotation, for each stream that has
 * coordinates; streams without coordinates are dropped.
 */
package com.galvimex.onrewind.ui.mapper

import com.galvimex.onrewind.domain.entity.event.Stream
import com.galvimex.onrewind.ui.muticam.AdditionalCameraViewState

class AdditionalCameraViewStateMapper {
    /**
     * A null list gives an empty result, and a state is flagged selected when its stream equals
     * selectedStream.
     */
    fun map(streams: List<Stream>?, selectedStream: Stream?) = (streams ?: emptyList())
        .asSequence()
        .filter { it.coordinates != null }
        .map {
            AdditionalCameraViewState(
                it,
                it.coordinates!!.x,
                it.coordinates!!.y,
                it.coordinates!!.rotation,
                it == selectedStream
            )
        }
        .toList()
}
