/*
 * Holds at most one selected marker type and one selected challenger, and narrows a marker list by
 * both. The toggle methods set or clear each selection (null clears it), and applyFilter reads
 * both selections without changing them.
 */
package com.galvimex.onrewind.ui

import com.galvimex.onrewind.domain.entity.event.Challenger
import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.domain.entity.event.MarkerType

class MarkerFilterHelper {

    private var selectedMarkerType: MarkerType? = null

    private var selectedChallenger: Challenger? = null

    fun toggleMarkerFilter(type: MarkerType?) {
        selectedMarkerType = type
    }

    fun isSelected(type: MarkerType): Boolean = type == selectedMarkerType

    fun toggleChallengerFilter(challenger: Challenger?) {
        selectedChallenger = challenger
    }

    fun isSelected(challenger: Challenger): Boolean = selectedChallenger == challenger

    fun applyFilter(markers: List<Marker>): List<Marker> {
        var filteredList = markers
        selectedChallenger?.also { challenger ->
            filteredList = filteredList.filter {
                // Parent markers pass both filters whatever is selected. For example, with
                // challenger A and type T selected, a child marker is kept only if it has both A
                // and T.
                it.isParent || it.challenger == challenger
            }
        }
        selectedMarkerType?.also { markerType ->
            filteredList = filteredList.filter {
                it.isParent || it.type == markerType
            }
        }

        return filteredList
    }
}
