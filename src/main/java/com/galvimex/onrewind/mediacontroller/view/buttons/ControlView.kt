/*
 * Base view group for round and arc-shaped buttons. Subclasses compute the centre, the radii and
 * the path during measure, and this class fills that path with a colour picked from a state list.
 * The icon's state and the paint colour are refreshed on each drawable state change. A touch is
 * accepted only when its down event falls inside the ring between the two radii, and that decision
 * is kept for the rest of the gesture.
 */
package com.galvimex.onrewind.mediacontroller.view.buttons

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup

import com.galvimex.onrewind.R

import kotlin.math.hypot
import kotlin.math.max

abstract class ControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyle) {

    /**
     * The centre and radii are set by subclasses and are read by onTouchEvent for hit testing.
     */
    protected var cx = 0.0f
    protected var cy = 0.0f
    protected var innerRadius = 0.0f
    protected var outerRadius = 0.0f

    protected open val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    protected var cornerRadius: Float = 10.0f
        set(value) {
            field = value
            // With FILL_AND_STROKE and round joins, a stroke of twice this width pushes the filled
            // shape out by cornerRadius and rounds each corner with that radius.
            paint.strokeWidth = (2 * field)
        }

    protected val path = Path()
    protected val rect = RectF()

    /**
     * This is decided on ACTION_DOWN and reused for every later event of the same gesture.
     */
    private var isTouchedInside = false

    var icon: Drawable? = null
        set(value) {
            field = value
            icon?.setState(drawableState)
            postInvalidateOnAnimation()
        }

    var color: ColorStateList? = null
        set(value) {
            field = value
            postInvalidateOnAnimation()
        }

    init {
        // Related to "android:background" attribute,
        // Without setting this, no call of onDraw will be performed.
        setWillNotDraw(false)

        with(context.obtainStyledAttributes(attrs, R.styleable.ControlView, defStyleAttr, defStyle)) {
            color = getColorStateList(R.styleable.ControlView_controlButtonColor)
            // The colour setter only invalidates, so the paint colour has to be set explicitly
            // here.
            updateBackgroundColor()
            icon = getDrawable(R.styleable.ControlView_controlButtonIcon)
            cornerRadius = getDimension(R.styleable.ControlView_controlButtonRoundCornersRadius, 10.0f)
            recycle()
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateBackgroundColor()
        // The paint colour may change even when the icon does not, so a redraw always happens.
        icon?.setState(drawableState)
        invalidate()
    }

    private fun updateBackgroundColor() {
        // The paint falls back to black when there is no state list or no colour for the current
        // state.
        paint.color = color?.getColorForState(drawableState, Color.BLACK) ?: Color.BLACK
    }

    /**
     * The base class positions no children, so subclasses that hold children must override this.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    protected fun hypotFloat(x: Float, y: Float) = hypot(x.toDouble(), y.toDouble()).toFloat()

    protected fun drawIcon(canvas: Canvas, iconCx: Float, iconCy: Float, maxSize: Float, alpha: Int = 255) {
        icon?.let {
            val width = it.intrinsicWidth
            val height = it.intrinsicHeight
            // The icon is scaled so that its longer side equals maxSize and keeps its aspect
            // ratio. For example, a 48×24 icon with maxSize 96 gets ratio 2 and 96×48 bounds
            // centred on the given point.
            val ratio = maxSize / max(width, height)
            val hspan = ratio * width / 2
            val vspan = ratio * height / 2
            it.setBounds(
                (iconCx - hspan).toInt(),
                (iconCy - vspan).toInt(),
                (iconCx + hspan).toInt(),
                (iconCy + vspan).toInt()
            )
            it.alpha = alpha
            it.draw(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            // Comparing squared distances avoids a square root. For example, with the centre at
            // (200, 0), a touch at (150, 50) gives 5000, which is inside an outer radius of 100
            // (10000).
            val dist = (x - cx) * (x - cx) + (y - cy) * (y - cy)
            isTouchedInside = dist in (innerRadius * innerRadius)..(outerRadius * outerRadius)
        }
        // Returning false on the down event keeps the rest of that gesture from reaching this
        // view.
        return if (isTouchedInside) super.onTouchEvent(event) else false
    }
}
