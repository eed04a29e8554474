/*
 * findView searches under the root passed to setRootView, so that call has to come first. Both
 * views handed to drawView must already be laid out, since their on-screen positions place the
 * drawing.
 */
package com.galvimex.onrewind.ui.util.viewrenderer

import android.graphics.Canvas
import android.view.View
import androidx.annotation.IdRes

/**
 * Finds views of the player screen by id and draws them elsewhere (the tutorial's highlights).
 */
interface ViewRenderer {
    fun setRootView(view: View)

    /**
     * The shown view [viewId] inside the view [containerId] of the root view, or null.
     */
    fun findView(@IdRes containerId: Int, @IdRes viewId: Int): View?

    /**
     * Draws [view] on [canvas] of [target] where it is on screen, scaled by [scaleX], [scaleY] about
     * the point at [pivotX] of its width and half its height.
     */
    fun drawView(canvas: Canvas, target: View, view: View, scaleX: Float, scaleY: Float, pivotX: Float)
}
