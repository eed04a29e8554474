/*
 * Hosts the multicam screen: a field of additional cameras, a close button and a button for the
 * main camera. Callers push data with setAdditionalCameras and setMainCamera. Taps on a field icon
 * or on the main camera button both go to onCameraClick, and the close button goes to
 * onCloseClicked. The main button does nothing until setMainCamera has been called.
 */
package com.galvimex.onrewind.ui.muticam

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.util.getAttrColor

class MulticamView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Order matters: ColorStateList uses the first matching entry, and the empty set matches
         * every state, so activated must come first.
         */
        private val states = arrayOf(
                intArrayOf(android.R.attr.state_activated),
                intArrayOf()
        )
    }

    /**
     * Read at click time, so it may be set after construction; taps while it is null are ignored.
     */
    var callbacks: Callbacks? = null
    private var mainCameraViewState: CameraViewState? = null

    init {
        inflate(context, R.layout.onrewind_view_multicam_land, this)
        findViewById<MulticamFieldView>(R.id.multicamField).onCameraClickListener =
                object : MulticamFieldView.OnCameraClickListener {
                    override fun onClick(camera: AdditionalCameraViewState) {
                        callbacks?.onCameraClick(camera)
                    }
                }
        findViewById<ImageView>(R.id.closeMulticam).setOnClickListener {
            callbacks?.onCloseClicked()
        }
        findViewById<TextView>(R.id.multicamOpenMainView).setTextColor(createButtonTextColor(context))
        findViewById<TextView>(R.id.multicamOpenMainView).setOnClickListener {
            mainCameraViewState?.let { callbacks?.onCameraClick(it) }
        }
    }

    fun setAdditionalCameras(cameras: List<AdditionalCameraViewState>) {
        findViewById<MulticamFieldView>(R.id.multicamField).cameras = cameras
    }

    fun setMainCamera(camera: CameraViewState) {
        mainCameraViewState = camera
        // Activating the button switches its text from the accent color to white through the color
        // list built below.
        findViewById<TextView>(R.id.multicamOpenMainView).isActivated = camera.isSelected
    }

    private fun createButtonTextColor(context: Context): ColorStateList {
        return ColorStateList(
                states,
                intArrayOf(
                        Color.WHITE,
                        context.getAttrColor(R.attr.colorAccent)
                )
        )
    }

    interface Callbacks {

        fun onCameraClick(cameraViewState: CameraViewState)

        fun onCloseClicked()
    }
}
