/*
 * Places camera icons at relative positions inside a field and reports taps on them. Setting the
 * camera list copies it, then updateCameras grows or shrinks the children to match, reusing
 * removed views from a pool, and gives each child its state in order. onLayout then centers every
 * icon on its x,y fraction of the field, clamped to stay inside.
 */
package com.galvimex.onrewind.ui.muticam

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.galvimex.onrewind.R
import kotlin.math.max

class MulticamFieldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Views removed when the list shrinks wait here and are reused before any new view is created.
     */
    private val cameraViewPool = ArrayList<CameraView>()

    var onCameraClickListener: OnCameraClickListener? = null

    private val _cameras = ArrayList<AdditionalCameraViewState>()

    var cameras: List<AdditionalCameraViewState>
        get() = _cameras
        set(value) {
            // The list is copied into the field's own list, so later changes to the caller's list
            // only show after another assignment.
            _cameras.clear()
            _cameras.addAll(value)
            updateCameras()
        }

    private fun updateCameras() {
        if (childCount > cameras.size) {
            repeat(childCount - cameras.size) {
                // Always removes the first child, since each removal shifts the rest down; with 5
                // children and 3 cameras, index 0 is removed twice and the three remaining
                // children get the states.
                val view = getChildAt(0) as CameraView
                recyclerCameraView(view)
            }
        } else if (childCount < cameras.size) {
            repeat(cameras.size - childCount) {
                val view = obtainCameraView()
                // The listener reads the view's state at click time, so it still reports the right
                // camera after the view gets a new state.
                view.setOnClickListener {
                    val state = (it as? CameraView)?.state
                    if (state != null) {
                        onCameraClickListener?.onClick(state)
                    }
                }
                addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            }
        }
        // States map to children by index, so child i always shows cameras[i].
        cameras.forEachIndexed { index, cameraViewState ->
            (getChildAt(index) as CameraView).state = cameraViewState
        }
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for (i in 0 until childCount) {
            val cameraView = getChildAt(i) as CameraView
            val cameraViewState = cameraView.state
            if (cameraViewState == null) {
                cameraView.visibility = GONE
                continue
            }
            val width = cameraView.measuredWidth
            val height = cameraView.measuredHeight
            // Center the camera on its relative position, clamped inside the field
            val startX = max(((cameraViewState.x * measuredWidth).toInt() - width / 2)
                    .let { if (it + width > measuredWidth) measuredWidth - width else it }, 0)
            // Example: field height 1000, icon height 100, y 0.98 gives 980 - 50 = 930; 930 + 100
            // exceeds 1000, so it becomes 900. The outer max keeps it at 0 or more when the icon
            // is larger than the field.
            val startY = max(((cameraViewState.y * measuredHeight).toInt() - height / 2)
                    .let { if (it + height > measuredHeight) measuredHeight - height else it }, 0)
            cameraView.layout(
                    startX,
                    startY,
                    startX + cameraView.measuredWidth,
                    startY + cameraView.measuredHeight
            )
        }
    }

    private fun recyclerCameraView(cameraView: CameraView) {
        removeView(cameraView)
        // Clearing the state also resets activated and rotation through CameraView's setter.
        cameraView.state = null
        cameraViewPool.add(cameraView)
    }

    private fun obtainCameraView(): CameraView {
        if (cameraViewPool.size > 0) {
            // Takes the oldest pooled view first.
            return cameraViewPool.removeAt(0)
        }
        return CameraView(context)
    }

    private class CameraView(context: Context) : ImageView(context) {

        var state: AdditionalCameraViewState? = null
            set(value) {
                field = value
                isActivated = value?.isSelected == true
                rotation = value?.rotation ?: 0f
            }

        init {
            setImageResource(R.drawable.onrewind_ic_camera)
            setBackgroundResource(R.drawable.onrewind_camera_background)
        }
    }

    interface OnCameraClickListener {
        fun onClick(camera: AdditionalCameraViewState)
    }
}
