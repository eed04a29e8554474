/*
 * Wraps the map view from SupportMapFragment in a FrameLayout that sees each touch before the map
 * does. On a press or a move it calls the registered listener. It then dispatches the event
 * unchanged, so the map still handles it.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Navigation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.gms.maps.SupportMapFragment

/**
 * A map fragment that tells its listener when the user touches the map, so that a surrounding
 * scroll view can leave the map's gestures to the map.
 */
class ScrollHandlingMapFragment : SupportMapFragment() {

    interface OnTouchListener {
        fun onTouch()
    }

    /**
     * Null until setMListener is called, so earlier touches only reach the map.
     */
    private var mListener: OnTouchListener? = null

    fun setMListener(listener: OnTouchListener) {
        mListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val map = super.onCreateView(inflater, container, savedInstanceState)
        // The wrapper, not the map view, becomes the fragment's root view.
        return TouchableWrapper(inflater.context).apply { addView(map) }
    }

    private inner class TouchableWrapper(context: Context) : FrameLayout(context) {
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            // Only down and move notify the listener; up and cancel pass through silently.
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                mListener?.onTouch()
            }
            // The result of the normal dispatch is returned, so wrapping leaves the touch handling
            // unchanged.
            return super.dispatchTouchEvent(event)
        }
    }
}
