/*
 * Describes one marker placed on the wheel at an angle, pairing its display data (icon or icon id,
 * position) with a domain Marker.
 */
package com.galvimex.onrewind.mediacontroller.view

import android.graphics.drawable.Drawable
import com.galvimex.onrewind.domain.entity.event.Marker

data class TimeWheelMarker(val id: String, val type: String, val angle: Float,
                           val iconId : String?,
                           val icon: Drawable?,
                           val position: MarkerPosition,
                           val canRotate: Boolean = false,
                           val marker : Marker)
