/*
 * Holds the root view weakly, so it does not keep that view from being collected, and paints a
 * view onto another view's canvas at its on-screen position.
 */
package com.galvimex.onrewind.ui.util.viewrenderer

import android.graphics.Canvas
import android.view.View
import java.lang.ref.WeakReference

class ViewRendererImpl : ViewRenderer {

    private var rootView: WeakReference<View>? = null

    override fun setRootView(view: View) {
        rootView = WeakReference(view)
    }

    /**
     * Null before setRootView, once the root is collected, when either id is missing, or when the
     * view is hidden or has zero width or height.
     */
    override fun findView(containerId: Int, viewId: Int): View? =
        rootView?.get()
            ?.findViewById<View>(containerId)
            ?.findViewById<View>(viewId)
            ?.takeIf { it.isShown && it.width > 0 && it.height > 0 }

    override fun drawView(canvas: Canvas, target: View, view: View, scaleX: Float, scaleY: Float, pivotX: Float) {
        val targetLocation = IntArray(2).also { target.getLocationInWindow(it) }
        val viewLocation = IntArray(2).also { view.getLocationInWindow(it) }
        val save = canvas.save()
        // The shift is the difference of the window offsets: with the target at (0, 100) and the
        // view at (40, 300), the canvas moves by (40, 200).
        canvas.translate(
            (viewLocation[0] - targetLocation[0]).toFloat(),
            (viewLocation[1] - targetLocation[1]).toFloat()
        )
        canvas.scale(scaleX, scaleY, view.width * pivotX, view.height / 2f)
        view.draw(canvas)
        canvas.restoreToCount(save)
    }
}
