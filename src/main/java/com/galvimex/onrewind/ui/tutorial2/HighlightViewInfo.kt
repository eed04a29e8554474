package com.galvimex.onrewind.ui.tutorial2

import androidx.annotation.IdRes

/**
 * A view that a tutorial page shows above its dimmed background: [viewId] inside [containerId],
 * scaled by [scaleX], [scaleY] about the point at [pivotX] of its width (0 = left edge, 1 = right
 * edge).
 */
data class HighlightViewInfo(
    @IdRes val containerId: Int,
    @IdRes val viewId: Int,
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
    val pivotX: Float = 0.5f
)
