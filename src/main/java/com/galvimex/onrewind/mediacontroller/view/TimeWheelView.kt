package com.galvimex.onrewind.mediacontroller.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.res.ResourcesCompat
import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.event.Periods
import com.galvimex.onrewind.domain.entity.event.TimelineType
import com.galvimex.onrewind.mediacontroller.TimeWheelPeriod
import com.galvimex.onrewind.ui.util.MathUtil
import com.galvimex.onrewind.ui.util.dpToPx
import com.galvimex.onrewind.ui.util.toRad
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Widget representing time wheel control.
 * Consists of the following main parts:
 * <ol>
 * <li>Timeline arcs representing movie timelines</li>
 * <li>Cutoffs on timeline arcs (time marks)</li>
 * <li>Start indicator - vertical bar at the border between visible part and invisible part</li>
 * <li>Live indicator - vertical bar at the border between visible part and invisible part</li>
 * <li>Progress arrow - pointer to the currently selected time instant</li>
 * <li>Markers - arbitrary by the user set of custom icons mapped to corresponding timeline instants</li>
 * </ol>
 */
class TimeWheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.timeWheelViewStyle, defStyleRes: Int = R.style.Widget_TimeWheel) : View(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        // visually positive arc start angle
        private const val ARC_START_ANGLE = 90f

        private const val QUARTER_CIRCLE_DEGREES = 90f
        private const val HALF_CIRCLE_DEGREES = 180f

        // used for comparison of floats
        private const val EPS = 1e-8
        private const val EPS_DEGREES = 1f

        // circle part size constants, all of these constants are in degrees
        private const val EVENT_SCALING_AREA_DEGREES = 10F
        /**
         * Degrees used to hold the information about two teams on the timeline side.
         */
        private const val NAME_AREA_SIZE_DEGREES = 9F
        private const val LOGO_AREA_SIZE_DEGREES = 7.2F

        private val SQRT2 = sqrt(2.0).toFloat()
    }

    private val wheelScroller: TimeWheelScroller

    // touch event related fields
    private val touchSlop: Int
    private val minVelocity: Float
    private val maxVelocity: Float
    private var velocityTracker: VelocityTracker? = null

    // swipe action fields
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var isFlinging: Boolean = false
    private var isSmoothScrolling: Boolean = false
    private var isDragging: Boolean = false


    /**
     * External seek progress listener, that receives events about all seek actions (start, change, stop).
     */
    var onSeekChangeListener: OnSeekChangeListener? = null

    var onLiveBadgeClickListener: OnLiveBadgeClickListener? = null

    // markers related fields
    private val markerDrawInfo = mutableListOf<MarkerDrawInfo>()
    private var markerIconNormalSize: Int = 0
    var markerIconLargeSize: Int = 0
        private set
    private var markerMiddleIconSize: Int = 0

    /**
     * Offset of markers from their starting angle in degrees.
     * May be used by progress to update marker positions.
     */
    var markerOffsetAngle = 0f
        set(value) {
            field = value
            postInvalidateOnAnimation()
        }

    /**
     * External markers click listener. Useful for handling user actions with markers like video part playback.
     */
    var onMarkerClickListener: OnMarkerClickListener? = null

    // timeline related fields
    private var timelineCenterRadius: Float = 0f
    private var timelineOuterRadius: Float = 0f
    private var timelineBackgroundColor: Int = 0
    private val timelinePaint: Paint
    private var timelineWidth: Float = 0f
    private var timelineDividerWidth: Float = 0f

    private val infoAreaArcSize: Float get() = if (timelineInfoData != null) calcNameAreaAngle() else 0f

    // period dividers related fields
    private val periodDividerDashWidth: Float
    private val periodDividerGapWidth: Float
    private val timelinePeriodDividerPaint: Paint

    // timeline cutoffs related fields
    private var timelineCutoffHeight: Float = 0f
    private var timelineCutoffWidth: Float = 0f
    private var timelineCutoffTextColor: Int = 0
    private var timelineCutoffTextSize: Float = 0f
    private val timelineCutoffTextPaint: TextPaint
    private val timelineCutoffPaint: Paint
    private val timelineDividerPaint: Paint
    private var timelineEmptyLineWidth: Float = 0f // width of one zebra line on the empty area
    private var timelineEmptyColor1: Int = 0
    private var timelineEmptyColor2: Int = 0
    private val timelineUpperZebraPaint: Paint
    private val timelineLowerZebraPaint: Paint

    // info area fields
    private var infoAreaBackgroundColor: Int = 0

    private var infoAreaLogoWidth: Float = 0f

    private var infoAreaTextColor: Int = 0
    private var infoAreaTextSize: Float = 0f
    private val infoAreaTextPaint: TextPaint

    private var infoAreaBorderColor: Int = 0
    private var infoAreaBorderWidth: Float = 0f
    private val infoAreaBorderPaint: Paint
    /**
     * Angle offset of the info area border line, depends on the border width.
     */
    private var infoAreaBorderOffsetAngle: Float = 0f

    // live and start indicators related fields
    private var liveBarColor: Int = 0
    private var startBarColor: Int = 0
    private var edgeBarLineWidth: Float = 0f
    private var edgeBarRadius: Float = 0f
    private val edgeBarPaint: Paint

    var hasLiveBadge = false
        set(value) {
            field = value
            postInvalidateOnAnimation()
        }

    // progress related fields
    private val progressArrow: Bitmap
    private val progressArrowBackground: Bitmap
    private val arcRect: RectF = RectF()

    private val liveBadge: Bitmap

    private val minimalHitArea: Float = dpToPx(40f)

    private val fontMetrics: Paint.FontMetrics = Paint.FontMetrics()

    /**
     * Type of the timeline (single or double).
     */
    var wheelTimeline: TimelineType = TimelineType.SINGLE
        set(value) {
            field = value
            postInvalidateOnAnimation()
        }

    /**
     * Kind of timeline periods.
     */
    var timelinePeriods: Periods = Periods.MULTIPLE
        set(value) {
            field = value
            postInvalidateOnAnimation()
        }


    /**
     * Distance between timestamp marks on the wheel (cutoffs), in degrees.
     */
    var timelineCutoffDistanceDegrees: Float = 40f
        /**
         * Throws on zero or negative values, because the cutoff loops step by this distance and
         * would never advance.
         */
        private set(value) {
            if (value <= 0f) {
                throw IllegalArgumentException("Timeline cutoff distance degrees should be positive.")
            }
            field = value
            if (timelineCutoffOffset >= value) {
                // Keeps the offset inside [0, distance) so the offset setter's range check still
                // holds after the distance shrinks.
                timelineCutoffOffset %= value
            }
            postInvalidateOnAnimation()
        }

    /**
     * Offset of the first timeline cutoff from the edge of the timeline.
     * Should be in [0, [timelineCutoffDistanceDegrees]) range.
     */
    var timelineCutoffOffset: Float = 0f
        set(value) {
            // Throws outside [0, timelineCutoffDistanceDegrees), so the first-cutoff formula
            // always yields an angle within one step.
            if (value < 0f || value >= timelineCutoffDistanceDegrees) {
                throw IllegalArgumentException("Timeline cutoff offset should be in [0, timelineCutoffDistanceDegrees) range.")
            }
            field = value
            postInvalidateOnAnimation()
        }

    /**
     * Strategy used to build text labels for cutoffs on the timeline.
     */
    var cutoffLabelBuilder: CutoffLabelBuilder? = DefaultCutoffLabelBuilder()
        set(value) {
            field = value
            postInvalidateOnAnimation()
        }

    /**
     * Lowest timeline angle currently visible.
     */
    private var lowerVisibleAngle: Float = 0f
    /**
     * Highest timeline angle currently visible.
     * Is bounded by visible area size and by total timeline length.
     */
    private var upperVisibleAngle: Float = 0f

    /**
     * Information about currently set timeline teams (logo, team names etc).
     *
     */
    var timelineInfoData: TimeWheelTimelineInfoData? = null
        set(value) {
            field = value
            updateState()
            postInvalidateOnAnimation()
        }

    /**
     * List of markers currently set on the timeline arcs.
     *
     */
    var markers: List<TimeWheelMarker>
        get() {
            return _markers
        }
        set(value) {
            _markers.clear()
            _markers.addAll(value)

            // Draw-info entries are only added, never removed, so indices stay aligned with
            // markers; extra entries are hidden below.
            if (markers.size > markerDrawInfo.size) {
                val existingPlaceholders = markerDrawInfo.size
                for (i in 0 until (markers.size - existingPlaceholders)) {
                    markerDrawInfo.add(MarkerDrawInfo())
                }
            }
            // Every entry is hidden until the next draw recomputes visibility, so taps cannot hit
            // stale positions.
            markerDrawInfo.forEach { it.isVisible = false }
            postInvalidateOnAnimation()
        }
    private val _markers: MutableList<TimeWheelMarker> = mutableListOf()

    /**
     * List of periods currently set on the timeline arc.
     *
     */
    var periods: List<TimeWheelPeriod>
        get() {
            return _periods
        }
        set(value) {
            _periods.clear()
            _periods.addAll(value)
            postInvalidateOnAnimation()
        }
    private val _periods: MutableList<TimeWheelPeriod> = mutableListOf()

    /**
     * Total timeline movie or livestream length in degrees.
     */
    var totalAngle: Float = 0f
        set(value) {
            // Negative totals become 0, and progress is pulled back so it never exceeds the total.
            field = max(value, 0f)
            if (progressAngle > field) {
                progressAngle = field
            }

            updateState()
            postInvalidateOnAnimation()
        }

    /**
     * Current time wheel progress. Affects the holes in the timeline, live indicator angle etc.
     * Related to the progress arrow (always vertical), live indicator and start indicator.
     */
    var progressAngle: Float = 0f
        set(value) {
            // Progress is clamped to [0, totalAngle] before derived angles are recomputed.
            field = when {
                value < 0 -> 0f
                value > totalAngle -> totalAngle
                else -> value
            }

            updateState()
            postInvalidateOnAnimation()
        }

    /**
     * Variable parameters we need to update after some of key TimeWheelView fields were changed.
     */
    private var timelineArcStartAngle: Float = 0f
    /**
     * Should be recalculated on progress angle change and on total angle change and on info area display/hide.
     */
    private var timelineSweepAngle: Float = 0f

    /**
     * Update all fields that depend on other key fields.
     */
    private fun updateState() {
        // The visible window spans a quarter circle on each side of the progress angle, minus the
        // info area on the lower side, clamped to the timeline. Example: total 200, progress 30,
        // no info area gives lower 0 and upper 120.
        lowerVisibleAngle = max(progressAngle - (QUARTER_CIRCLE_DEGREES - infoAreaArcSize), 0f)
        upperVisibleAngle = min(progressAngle + QUARTER_CIRCLE_DEGREES, totalAngle)

        // The arc starts a quarter circle before the arrow, but never earlier than the info area
        // end; with progress 30 and no info area the arc starts at 60 degrees.
        timelineArcStartAngle = max(QUARTER_CIRCLE_DEGREES - progressAngle, infoAreaArcSize)
        // Sweep is the visible part after progress plus the visible part before it. With total
        // 200, progress 30 and no info area this gives 90 + 30 = 120 degrees, so the arc ends at
        // 180.
        timelineSweepAngle = min(totalAngle - progressAngle, QUARTER_CIRCLE_DEGREES) +
                min(progressAngle, QUARTER_CIRCLE_DEGREES - infoAreaArcSize)
    }

    /**
     * Circle center point x-coordinate. Always equal to the right side of the view box.
     * By default results in 0 value!
     */
    private val arcCenterX: Float get() = measuredWidth.toFloat()
    /**
     * Circle center point y-coordinate. Always in the vertical center of the view box.
     * By default results in 0 value!
     */
    private val arcCenterY: Float get() = measuredHeight / 2f
    /**
     * Circle center x-coordinate.
     */
    private var rx: Float = 0f
    /**
     * Circle center y-coordinate.
     */
    private var ry: Float = 0f

    init {
        // draw on a hardware layer
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        wheelScroller = TimeWheelScroller(context)

        // touch event related fields
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
        maxVelocity = configuration.scaledMaximumFlingVelocity.toFloat()

        val a = context.obtainStyledAttributes(attrs, R.styleable.TimeWheelView, defStyleAttr, defStyleRes)

        markerIconNormalSize = a.getDimensionPixelSize(R.styleable.TimeWheelView_tw_markerIconNormalSize, 10)
        markerIconLargeSize = a.getDimensionPixelSize(R.styleable.TimeWheelView_tw_markerIconLargeSize, 20)
        markerMiddleIconSize = a.getDimensionPixelSize(R.styleable.TimeWheelView_tw_markerMiddleIconSize, 10)

        // initialize timeline paint
        timelineBackgroundColor = a.getColor(R.styleable.TimeWheelView_tw_timelineBackgroundColor, Color.BLACK)
        timelineWidth = a.getDimension(R.styleable.TimeWheelView_tw_timelineWidth, 60f)
        timelineDividerWidth = a.getDimension(R.styleable.TimeWheelView_tw_timelineDividerWidth, 2f)
        timelinePaint = Paint().apply {
            this.color = timelineBackgroundColor
            isAntiAlias = true
            strokeWidth = timelineWidth
            style = Paint.Style.STROKE
        }

        // initialize timeline period divider paint
        periodDividerDashWidth = a.getDimension(R.styleable.TimeWheelView_tw_periodDividerDashWidth, 3f)
        val periodDividerDashHeight = a.getDimension(R.styleable.TimeWheelView_tw_periodDividerDashHeight, 3f)
        periodDividerGapWidth = a.getDimension(R.styleable.TimeWheelView_tw_periodDividerGapWidth, 3f)
        val periodDividerColor = a.getColor(R.styleable.TimeWheelView_tw_periodDividerColor, Color.WHITE)
        timelinePeriodDividerPaint = Paint().apply {
            isAntiAlias = true
            color = periodDividerColor
            style = Paint.Style.STROKE
            strokeWidth = periodDividerDashHeight
            // Dashed path effects on lines are used only from API 28; older versions draw the
            // dashes one by one in drawPeriodDivider.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                pathEffect = DashPathEffect(floatArrayOf(periodDividerDashWidth, periodDividerGapWidth), 0f)
            }
        }

        // initialize timeline cutoffs paint
        timelineCutoffHeight = a.getDimension(R.styleable.TimeWheelView_tw_timelineCutoffHeight, timelineDividerWidth)
        timelineCutoffWidth = a.getDimension(R.styleable.TimeWheelView_tw_timelineCutoffWidth, 10f)
        timelineCutoffTextColor = a.getColor(R.styleable.TimeWheelView_tw_timelineCutoffTextColor, Color.WHITE)
        timelineCutoffTextSize = a.getDimension(R.styleable.TimeWheelView_tw_timelineCutoffTextSize, 12f)
        val timelineCutoffFont = a.getTypeface(R.styleable.TimeWheelView_tw_timelineCutoffFont)
        timelineCutoffTextPaint = TextPaint().apply {
            color = timelineCutoffTextColor
            textSize = timelineCutoffTextSize
            textAlign = Paint.Align.LEFT
            isAntiAlias = true
            typeface = timelineCutoffFont
        }

        timelineCutoffPaint = Paint().apply {
            this.color = Color.TRANSPARENT
            isAntiAlias = true
            strokeWidth = timelineCutoffHeight
            style = Paint.Style.STROKE
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        // clears the divider line through the timeline
        timelineDividerPaint = Paint().apply {
            this.color = Color.TRANSPARENT
            isAntiAlias = true
            strokeWidth = timelineDividerWidth
            style = Paint.Style.STROKE
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        // initialize timeline empty area background paint
        timelineEmptyLineWidth = a.getDimension(R.styleable.TimeWheelView_tw_timelineEmptyAreaLineWidth, 10f)
        timelineEmptyColor1 = a.getColor(R.styleable.TimeWheelView_tw_timelineEmptyAreaColor1, Color.BLACK)
        timelineEmptyColor2 = a.getColor(R.styleable.TimeWheelView_tw_timelineEmptyAreaColor2, Color.WHITE)
        timelineUpperZebraPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            // Diagonal stripes, each half of a tile, repeated across the rectangle; SRC_ATOP
            // paints them only over already drawn arc pixels, so the rectangle shows stripes just
            // on the empty arc.
            shader = LinearGradient(0f, timelineEmptyLineWidth, timelineEmptyLineWidth, 0f,
                    intArrayOf(timelineEmptyColor1, timelineEmptyColor1, timelineEmptyColor2, timelineEmptyColor2), floatArrayOf(0f, 0.5f, 0.5f, 1f),
                    Shader.TileMode.REPEAT
            )
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        }
        timelineLowerZebraPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            shader = LinearGradient(0f, 0f, timelineEmptyLineWidth, timelineEmptyLineWidth,
                    intArrayOf(timelineEmptyColor1, timelineEmptyColor1, timelineEmptyColor2, timelineEmptyColor2), floatArrayOf(0f, 0.5f, 0.5f, 1f),
                    Shader.TileMode.REPEAT
            )
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        }

        // initialize info area arc body paint
        infoAreaBackgroundColor = a.getColor(R.styleable.TimeWheelView_tw_infoAreaBackgroundColor, Color.BLACK)
        infoAreaLogoWidth = a.getDimension(R.styleable.TimeWheelView_tw_infoAreaLogoWidth, 20f)
        infoAreaTextColor = a.getColor(R.styleable.TimeWheelView_tw_infoAreaTextColor, Color.WHITE)
        infoAreaTextSize = a.getDimension(R.styleable.TimeWheelView_tw_infoAreaTextSize, 12f)
        val infoAreaFont = a.getTypeface(R.styleable.TimeWheelView_tw_infoAreaFont)
        infoAreaTextPaint = TextPaint().apply {
            color = infoAreaTextColor
            textSize = infoAreaTextSize
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            typeface = infoAreaFont
        }

        // initialize info area border paint
        infoAreaBorderColor = a.getColor(R.styleable.TimeWheelView_tw_infoAreaBorderColor, Color.TRANSPARENT)
        infoAreaBorderWidth = a.getDimension(R.styleable.TimeWheelView_tw_infoAreaBorderWidth, 0f)
        infoAreaBorderPaint = Paint().apply {
            color = infoAreaBorderColor
            strokeWidth = infoAreaBorderWidth
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        // initialize live and start indicator paint
        liveBarColor = a.getColor(R.styleable.TimeWheelView_tw_liveBarColor, Color.RED)
        startBarColor = a.getColor(R.styleable.TimeWheelView_tw_startBarColor, Color.BLACK)
        edgeBarLineWidth = a.getDimension(R.styleable.TimeWheelView_tw_edgeBarLineWidth, 1f)
        edgeBarRadius = a.getDimension(R.styleable.TimeWheelView_tw_edgeBarCircleRadius, 3f)
        edgeBarPaint = Paint().apply {
            isAntiAlias = true
            color = liveBarColor
            style = Paint.Style.FILL
            strokeWidth = edgeBarLineWidth
        }

        // initialize the progress arrow bitmap
        val progressArrowWidth = a.getDimension(R.styleable.TimeWheelView_tw_progressArrowWidth, 6f)
        val progressArrowHeight = a.getDimension(R.styleable.TimeWheelView_tw_progressArrowHeight, 11.5f)
        progressArrow = Bitmap.createBitmap(progressArrowWidth.roundToInt(), progressArrowHeight.roundToInt(), Bitmap.Config.ARGB_8888)
        progressArrowBackground = Bitmap.createBitmap(progressArrowWidth.roundToInt(), progressArrowHeight.roundToInt(), Bitmap.Config.ARGB_8888)
        prepareProgressArrowBitmaps(progressArrowWidth, progressArrowHeight,
                a.getColor(R.styleable.TimeWheelView_tw_progressArrowColor, Color.BLACK),
                a.getColor(R.styleable.TimeWheelView_tw_progressArrowShadowColor, Color.BLACK),
                a.getColor(R.styleable.TimeWheelView_tw_progressArrowBackgroundColor, Color.BLACK))

        // init LIVE BADGE
        val liveBadgeWidth = a.getDimension(R.styleable.TimeWheelView_tw_liveBadgeWidth, 18.5f)
        val liveBadgeHeight = a.getDimension(R.styleable.TimeWheelView_tw_liveBadgeHeight, 7.5f)
        liveBadge = Bitmap.createBitmap(liveBadgeWidth.roundToInt(), liveBadgeHeight.roundToInt(), Bitmap.Config.ARGB_8888)
        val tp = TextPaint().apply {
            isAntiAlias = true
            typeface = a.getTypeface(R.styleable.TimeWheelView_tw_liveBadgeFont)
            color = a.getColor(R.styleable.TimeWheelView_tw_liveBadgeTextColor, Color.WHITE)
            textSize = a.getDimension(R.styleable.TimeWheelView_tw_liveBadgeTextSize, 5f)
            textAlign = Paint.Align.CENTER
            letterSpacing = a.getFloat(R.styleable.TimeWheelView_tw_liveBadgeLetterSpacing, 0f)
        }
        prepareLiveBadgeBitmap(liveBadgeWidth, liveBadgeHeight, tp)


        a.recycle()

        updateState()
    }

    private fun TypedArray.getTypeface(index: Int): Typeface? {
        val fontResId = getResourceId(index, 0)
        return if (fontResId != 0) {
            ResourcesCompat.getFont(context, fontResId)
        } else {
            null
        }
    }

    private val halfTimelineWidth get() = timelineWidth / 2f

    /**
     * Progress arrow related bitmaps preparation. Background is an isosceles trapezoid. Arrow is just an isosceles triangle.
     *
     */
    private fun prepareProgressArrowBitmaps(width: Float, height: Float, arrowColor: Int, arrowShadowColor: Int, arrowBackgroundColor: Int) {
        // The arrow triangle takes 16/23 of the bitmap height, centred with equal margins above
        // and below. Example: height 23 gives a triangle 16 high with 3.5 margins.
        val arrowIsoscelesHeight = 16 * height / 23
        val leftMarginOnDim = (height - arrowIsoscelesHeight) / 2
        val rightMarginOnDim = leftMarginOnDim + arrowIsoscelesHeight

        val canvasBackground = Canvas(progressArrowBackground)

        val bgp = Paint().apply {
            isAntiAlias = true
            color = arrowBackgroundColor
        }

        val path = Path().apply {
            moveTo(width / 2f, 0f)
            lineTo(0f, leftMarginOnDim.toFloat())
            lineTo(0f, rightMarginOnDim.toFloat())
            lineTo(width / 2f, height)
            close()
        }
        canvasBackground.drawPath(path, bgp)

        val canvasArrow = Canvas(progressArrow)
        val arrowPaint = Paint().apply {
            isAntiAlias = true
            color = arrowColor
            setShadowLayer(dpToPx(1f), dpToPx(0.33f), dpToPx(0.33f), arrowShadowColor)
        }

        val arrowPath = Path().apply {
            moveTo(0f, leftMarginOnDim.toFloat())
            lineTo(width, leftMarginOnDim + arrowIsoscelesHeight / 2f)
            lineTo(0f, rightMarginOnDim.toFloat())
            close()
        }
        canvasArrow.drawPath(arrowPath, arrowPaint)
    }

    private fun prepareLiveBadgeBitmap(liveBadgeWidth: Float, liveBadgeHeight: Float, badgeTextPaint: TextPaint) {
        val badgeCanvas = Canvas(liveBadge)
        val minSide = min(liveBadgeWidth, liveBadgeHeight)
        val cornerRadius = minSide / 2


        // The shared edge bar paint is reused for the badge, so its colour is set to the live
        // colour first.
        edgeBarPaint.color = liveBarColor
        badgeCanvas.drawRoundRect(0f, 0f, liveBadgeWidth, liveBadgeHeight, cornerRadius, cornerRadius, edgeBarPaint)

        val temp = Rect()
        val text = "LIVE"
        badgeTextPaint.getTextBounds(text, 0, text.length, temp)
        // Shifting the baseline down by half of the text's top bound centres the glyphs vertically
        // in the badge.
        badgeCanvas.drawText(text, liveBadgeWidth / 2f, liveBadgeHeight / 2f - temp.top.toFloat() / 2f, badgeTextPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredVisibleHeight = MeasureSpec.getSize(heightMeasureSpec) - resources.getDimensionPixelOffset(R.dimen.onrewind_controller_wheel_v_margin) * 2

        // extra width needed for large marker icons
        val additionalWidth = max(markerIconLargeSize / 2 - (halfTimelineWidth / 2 + edgeBarRadius * 2), 0f)
        // Width is half the visible height because the wheel is a half circle centred on the right
        // edge, plus room for large marker icons that stick out past the timeline.
        super.onMeasure(MeasureSpec.makeMeasureSpec((desiredVisibleHeight / 2 + additionalWidth).roundToInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(desiredVisibleHeight, MeasureSpec.EXACTLY))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // circle center coordinate should be now initialized properly
        rx = w.toFloat()
        ry = h.toFloat() / 2
        val extraSpaceForLiveIcon = edgeBarRadius * 2
        // The radius is limited by both the doubled width and the height, minus room for the edge
        // bar circle drawn beyond the outer edge.
        timelineOuterRadius = min(w * 2, h) / 2f - extraSpaceForLiveIcon
        timelineCenterRadius = timelineOuterRadius - halfTimelineWidth
        arcRect.set(rx - timelineCenterRadius, ry - timelineCenterRadius, rx + timelineCenterRadius, ry + timelineCenterRadius)

        // calculate rotate angle of  info area border bar
        if (timelineOuterRadius > 0) {
            // Converts the border stroke width to the angle it subtends at the outer radius, so
            // the border line sits just inside the info area edge. Skipped while the radius is not
            // positive, since asin would get an invalid argument.
            infoAreaBorderOffsetAngle = (asin(infoAreaBorderPaint.strokeWidth / (timelineOuterRadius * 2.0)) / Math.PI * HALF_CIRCLE_DEGREES).toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Main Wheel
        drawWheel(canvas)
    }

    private fun drawWheel(canvas: Canvas) {
        drawProgressArrowBackground(canvas)

        // draw timeline arc first, then cutoffs ticks, then period dividers
        drawTimeLineArc(canvas)

        drawCutoffs(canvas)

        if (timelinePeriods == Periods.MULTIPLE) {
            drawPeriodDividers(canvas)
        }

        drawStartIndicator(canvas)
        drawLiveIndicator(canvas)

        drawProgressArrow(canvas)

        drawMarkers(canvas)

        if (timelineInfoData != null) {
            drawInfoAreaArc(canvas)
            drawInfoArea(canvas)
        }
    }

    private fun drawMarkers(canvas: Canvas) {
        if (markers.isEmpty()) return

        val cx = rx
        // Inner and outer lanes are a quarter timeline width from the arc centre line, so they
        // fall in the middle of each half of a double timeline.
        val innerCY = ry + timelineCenterRadius - halfTimelineWidth / 2f
        val outerCY = ry + timelineCenterRadius + halfTimelineWidth / 2f
        val neutralCY = ry + timelineCenterRadius


        canvas.apply {
            // angle of the previously drawn marker, relative to the arc start
            var alreadySteppedAngle = 0f
            // total rotation currently applied to the canvas
            var currentRotation = timelineArcStartAngle

            save()
            // The canvas is rotated step by step; each marker only adds the difference from the
            // previous one, so markers must be ordered by angle for the steps to be correct.
            rotate(timelineArcStartAngle, rx, ry)

            for ((i, marker) in markers.withIndex()) {
                val markerDrawInfo = markerDrawInfo[i]
                markerDrawInfo.isVisible = isMarkerVisible(marker)

                if (!markerDrawInfo.isVisible) continue


                // Marker angles are in timeline degrees, made relative to the first visible angle,
                // which sits at the arc start.
                val angle = getMarkerRotationAngle(marker) - lowerVisibleAngle
                rotate(angle - alreadySteppedAngle, rx, ry)
                currentRotation += angle - alreadySteppedAngle

                val cy: Float
                val iconSize: Int
                when (marker.position) {
                    MarkerPosition.INNER -> {
                        cy = innerCY
                        iconSize = calculateMarkerIconSize(currentRotation)
                    }
                    MarkerPosition.OUTER -> {
                        cy = outerCY
                        iconSize = calculateMarkerIconSize(currentRotation)
                    }
                    MarkerPosition.NEUTRAL -> {
                        cy = neutralCY
                        iconSize = calculateMarkerIconSize(currentRotation)
                    }
                    else -> {
                        cy = 0f
                        iconSize = 0
                    }
                }

                markerDrawInfo.normalizedCX = cx
                markerDrawInfo.normalizedCY = cy
                markerDrawInfo.size = iconSize
                // The accumulated rotation and unrotated centre are kept so taps can rotate the
                // centre back into view coordinates.
                markerDrawInfo.rotation = currentRotation


                marker.icon?.let {
                    val offsetSize = (iconSize / 2)
                    it.setBounds((cx - offsetSize).toInt(), (cy - offsetSize).toInt(), (cx + offsetSize).toInt(), (cy + offsetSize).toInt())
                    // Rotating icons are turned to face along the radius; others undo the whole
                    // canvas rotation so they stay upright.
                    if (marker.canRotate) {
                        rotate(-90f, cx, cy)
                        it.draw(canvas)
                        rotate(90f, cx, cy)
                    } else {
                        rotate(-currentRotation, cx, cy)
                        it.draw(canvas)
                        rotate(currentRotation, cx, cy)
                    }
                }

                alreadySteppedAngle = angle
            }
            restore()
        }
    }

    /**
     * Dynamically grow large icons up to the top (closer to 90 show larger, 30 and 150 show small)
     */
    private fun calculateMarkerIconSize(angle: Float): Int {
        // The icon grows linearly inside 10 degrees of straight down (90). Example: sizes 10 and
        // 20 at 95 degrees give 10 + 10 * 0.5 = 15.
        val delta = Math.abs(90 - angle)

        return if (delta <= EVENT_SCALING_AREA_DEGREES) {
            (markerIconNormalSize + (markerIconLargeSize - markerIconNormalSize) * (1 - delta / EVENT_SCALING_AREA_DEGREES)).toInt()
        } else {
            markerIconNormalSize
        }
    }

    private fun drawProgressArrowBackground(canvas: Canvas) {
        val x = rx - timelineOuterRadius - progressArrowBackground.width / 2f
        val y = ry - progressArrowBackground.height / 2f

        canvas.drawBitmap(progressArrowBackground, x, y, null)
    }

    private fun drawProgressArrow(canvas: Canvas) {
        val x = rx - timelineOuterRadius - progressArrow.width / 2f
        val y = ry - progressArrow.height / 2f

        canvas.drawBitmap(progressArrow, x, y, null)
    }

    /**
     * Draws the timeline arc and the zebra-filled empty parts before its start and after its end.
     */
    private fun drawTimeLineArc(canvas: Canvas) {
        timelinePaint.color = timelineBackgroundColor

        // upper half of the arc
        if (timelineArcStartAngle + timelineSweepAngle < HALF_CIRCLE_DEGREES) {
            canvas.drawArc(arcRect, 90f + timelineSweepAngle + timelineArcStartAngle,
                    HALF_CIRCLE_DEGREES - timelineSweepAngle - timelineArcStartAngle, false, timelinePaint)

            canvas.drawRect(rx - timelineOuterRadius, ry - timelineOuterRadius, rx, ry,
                    timelineUpperZebraPaint)
        }
        // lower part line
        if (timelineArcStartAngle > infoAreaArcSize) {
            canvas.drawArc(arcRect, 90f + infoAreaArcSize, timelineArcStartAngle - infoAreaArcSize, false, timelinePaint)
            canvas.drawRect(rx - timelineOuterRadius, ry, rx, ry + timelineOuterRadius,
                    timelineLowerZebraPaint)
        }
        canvas.drawArc(arcRect, 90f + timelineArcStartAngle, timelineSweepAngle, false, timelinePaint)

        if (wheelTimeline == TimelineType.DOUBLE) {
            // For a double timeline a transparent line is cleared along the arc centre, splitting
            // it into two lanes.
            canvas.drawArc(arcRect, 90f + timelineArcStartAngle, timelineSweepAngle, false, timelineDividerPaint)
        }
    }

    private fun drawCutoffs(canvas: Canvas) {
        val cx: Float
        val cy = ry
        val tx: Float

        if (wheelTimeline == TimelineType.DOUBLE) {
            cx = rx - timelineCenterRadius
            tx = cx + timelineCutoffWidth * 3 / 4
            timelineCutoffTextPaint.textAlign = Paint.Align.LEFT
        } else {
            cx = rx - timelineOuterRadius + timelineWidth
            tx = cx - timelineCutoffWidth * 3 / 4
            timelineCutoffTextPaint.textAlign = Paint.Align.RIGHT
        }

        val ty = ry + getCenterTextVerticalOffset(timelineCutoffTextPaint)

        if (timelinePeriods == Periods.NO_PERIODS) {
            drawCutoffsNoPeriods(canvas, cx, cy, tx, ty)
        } else {
            drawCutoffsMultiplePeriods(canvas, cx, cy, tx, ty)
        }
    }

    private fun drawCutoffsNoPeriods(canvas: Canvas, cx: Float, cy: Float, tx: Float, ty: Float) {
        // rotate the canvas to give cutoffs correct orientation (always down - in 90 degrees)
        canvas.save()
        canvas.rotate(-(90f - timelineArcStartAngle), rx, ry)
        // first cutoff angle, could be only rotated in [0, cutoff distance) range
        val firstWheelRotationAngleDegrees = (timelineCutoffDistanceDegrees + timelineCutoffOffset - (lowerVisibleAngle % timelineCutoffDistanceDegrees)) % timelineCutoffDistanceDegrees
        // index of the last cutoff drawn, counting from the first one
        val cutoffsCount = floor((timelineSweepAngle.toDouble() - firstWheelRotationAngleDegrees) / timelineCutoffDistanceDegrees).toInt()
        // first cutoff number that complies with the current first angle
        val initialCutoffNumber = ceil((lowerVisibleAngle.toDouble() - timelineCutoffOffset) / timelineCutoffDistanceDegrees).toInt()

        canvas.rotate(firstWheelRotationAngleDegrees, rx, ry)


        for (i in 0..cutoffsCount) {

            canvas.drawLine(cx - timelineCutoffWidth / 2, cy, cx + timelineCutoffWidth / 2, cy, timelineCutoffPaint)



            // Without periods the label gets only the global index; the minute range passed does
            // not depend on any period.
            val label = cutoffLabelBuilder?.build(initialCutoffNumber + i, 0, 1000000)


            if (label != null) {
                canvas.drawText(label, tx, ty, timelineCutoffTextPaint)
            }

            canvas.rotate(timelineCutoffDistanceDegrees, rx, ry)
        }
        canvas.restore()
    }

    private fun drawCutoffsMultiplePeriods(canvas: Canvas, cx: Float, cy: Float, tx: Float, ty: Float) {

        for (period in periods) {
            if (!isPeriodVisible(period)) {
                continue
            }


            var i: Int = if (period.startAngle < lowerVisibleAngle) {
                // Starts at the first cutoff of the period that is inside the visible range; the
                // index stays relative to the period start.
                Math.ceil(((lowerVisibleAngle - period.startAngle) / timelineCutoffDistanceDegrees).toDouble()).toFloat().toInt()
            } else {
                0
            }

            var angle = period.startAngle + i * timelineCutoffDistanceDegrees
            val tempAngle = min(period.endAngle, upperVisibleAngle)
            canvas.save()


            // Rotates onto the cutoff angle; the 180 subtraction compensates for cutoff lines
            // being drawn on the left of the centre.
            canvas.rotate(timelineArcStartAngle + 90f + angle - lowerVisibleAngle - 180f, rx, ry)

            while (angle <= tempAngle) {

                // Cutoffs within 2 degrees of a period edge are skipped so they do not overlap the
                // dashed period dividers; the index still advances.
                val isCutoffCloseToPeriodBorder = isCutoffCloseToPeriodBorder(angle, period)


                if (!isCutoffCloseToPeriodBorder) {
                    canvas.drawLine(cx - timelineCutoffWidth / 2f, cy, cx + timelineCutoffWidth / 2f, cy,
                            timelineCutoffPaint)


                    val cutoffLabelBuilder = cutoffLabelBuilder

                    val label: String? = cutoffLabelBuilder?.build(i, period.startMinute, period.endMinute)

                    if (label != null) {
                        canvas.drawText(label, tx, ty, timelineCutoffTextPaint)
                    }
                }


                angle += timelineCutoffDistanceDegrees
                i++
                canvas.rotate(timelineCutoffDistanceDegrees, rx, ry)
            }
            canvas.restore()
        }
    }

    /**
     * Checks whether a cutoff lies too close to one of the period edges to be drawn.
     *
     * @param angle  Angle, value of which is compared with the period edges.
     * @param period The period where the angle check occurs.
     */
    private fun isCutoffCloseToPeriodBorder(angle: Float, period: TimeWheelPeriod) = abs(angle - period.startAngle) < 2f || abs(angle - period.endAngle) < 2f

    private fun drawPeriodDividers(canvas: Canvas) {
        // typically dividers are drawn in pairs, as they have to flank the period
        var prevAngle = 0f
        canvas.save()
        for (period in periods) {
            // Stops at the first period starting past the visible range, which assumes periods are
            // sorted by start angle.
            if (period.startAngle > upperVisibleAngle) {
                break
            }
            if (period.startAngle > lowerVisibleAngle && period.startAngle < upperVisibleAngle) { // period start

                val angle = timelineArcStartAngle + 90f + period.startAngle - lowerVisibleAngle
                // Rotations accumulate between dividers, so only the difference from the previous
                // divider angle is applied.
                canvas.rotate(angle - prevAngle, rx, ry)
                prevAngle = angle

                drawPeriodDivider(canvas)
            }

            if (period.endAngle > lowerVisibleAngle && period.endAngle < upperVisibleAngle) { // period end
                val angle = timelineArcStartAngle + 90f + period.endAngle - lowerVisibleAngle

                canvas.rotate(angle - prevAngle, rx, ry)
                prevAngle = angle

                drawPeriodDivider(canvas)
            }

        }
        canvas.restore()
    }

    private fun drawPeriodDivider(canvas: Canvas) {
        val periodDividerOuterX = rx + timelineOuterRadius
        var periodDividerInnerX: Float
        periodDividerInnerX = periodDividerOuterX - timelineWidth

        if (Build.VERSION.SDK_INT >= 28) {
            canvas.drawLine(periodDividerInnerX, ry, periodDividerOuterX, ry, timelinePeriodDividerPaint)
        } else {
            // Before API 28 dashes are drawn one at a time; the last dash may reach past the outer
            // edge by up to one dash width.
            while (periodDividerInnerX < periodDividerOuterX) {
                canvas.drawLine(periodDividerInnerX, ry, periodDividerInnerX + periodDividerDashWidth, ry, timelinePeriodDividerPaint)
                periodDividerInnerX += periodDividerDashWidth + periodDividerGapWidth
            }
        }
    }

    /**
     * Draws the info area arc body and its border.
     */
    private fun drawInfoAreaArc(canvas: Canvas) {
        timelinePaint.color = infoAreaBackgroundColor
        // body
        canvas.drawArc(arcRect, 89.0f, infoAreaArcSize + 1.5f, false, timelinePaint)
        // border
        val angleToAdvance = (infoAreaArcSize + 0.5f - infoAreaBorderOffsetAngle)
        canvas.rotate(angleToAdvance, rx, ry)
        canvas.drawLine(rx, ry + timelineCenterRadius - halfTimelineWidth, rx, ry + timelineCenterRadius - halfTimelineWidth + 2 * halfTimelineWidth, infoAreaBorderPaint)
        canvas.rotate(-angleToAdvance, rx, ry)
        // clear the divider line through the info area
        canvas.drawArc(arcRect, 89.0f, infoAreaArcSize + 1.6f, false, timelineDividerPaint)
    }

    private fun drawInfoArea(canvas: Canvas) {
        canvas.save()

        val inCx = rx
        val inCy = ry + timelineCenterRadius - halfTimelineWidth / 2
        val outCx = rx
        val outCy = ry + timelineCenterRadius + halfTimelineWidth / 2

        // rotate clockwise
        canvas.rotate(3.6f, rx, ry)


        timelineInfoData?.let {
            it.challengerIn?.icon?.let { icon -> drawLogo(canvas, icon, inCx, inCy) }
            it.challengerOut?.icon?.let { icon -> drawLogo(canvas, icon, outCx, outCy) }
        }

        // rotate further clockwise
        canvas.rotate(8.1f, rx, ry)


        val centerTextInOffset = getCenterTextVerticalOffset(infoAreaTextPaint)

        timelineInfoData?.let {
            it.challengerIn?.name?.let { name ->
                canvas.drawText(name, inCx, inCy + centerTextInOffset, infoAreaTextPaint)
            }
            it.challengerOut?.name?.let { name ->
                canvas.drawText(name, outCx, outCy + centerTextInOffset, infoAreaTextPaint)
            }
        }



        canvas.restore()
    }

    private fun drawLogo(canvas: Canvas, logo: Drawable, cx: Float, cy: Float) {
        val logoWidth = logo.intrinsicWidth
        val logoHeight = logo.intrinsicHeight

        // Logo height is scaled to keep the drawable's aspect ratio at the fixed logo width.
        val realLogoHeight = infoAreaLogoWidth / logoWidth * logoHeight

        logo.setBounds((cx - infoAreaLogoWidth / 2).toInt(), (cy - realLogoHeight / 2).toInt(), (cx + infoAreaLogoWidth / 2).toInt(), (cy + realLogoHeight / 2).toInt())

        logo.draw(canvas)
    }

    private fun drawLiveIndicator(canvas: Canvas) {
        // ignore drawing if the live indicator is not visible
        if (timelineArcStartAngle + timelineSweepAngle >= 180) {
            return
        }
        edgeBarPaint.color = liveBarColor

        // draw live indicator (vertical line and optional icon).
        canvas.apply {
            val saved = save()
            try {
                rotate(timelineArcStartAngle + 90f + timelineSweepAngle - 180f, rx, ry)
                drawEdgeBar(canvas, rx, ry, timelineCenterRadius, halfTimelineWidth)

                // draw live icon
                if (hasLiveBadge) {
                    val liveBadgeX = rx - timelineOuterRadius + timelineWidth - 1
                    val liveBadgeY = ry - liveBadge.height / 2
                    canvas.drawBitmap(liveBadge, liveBadgeX, liveBadgeY, null)
                }
            } finally {
                restoreToCount(saved)
            }
        }

    }

    /**
     * Draws a radial bar across the timeline width and a dot just outside its outer end.
     */
    private fun drawEdgeBar(canvas: Canvas, rx: Float, ry: Float, timelineOffset: Float, halfTimelineStrokeWidth: Float) {
        val edgeBarOffsetFromAnchor = rx - timelineOffset
        val topOfBar = edgeBarOffsetFromAnchor - halfTimelineStrokeWidth

        canvas.drawLine(topOfBar, ry, edgeBarOffsetFromAnchor + halfTimelineStrokeWidth, ry, edgeBarPaint)

        // draw circle at the beginning
        canvas.drawCircle(topOfBar - edgeBarRadius, ry, edgeBarRadius, edgeBarPaint)
    }

    private fun drawStartIndicator(canvas: Canvas) {
        // The start bar is shown only when the timeline start is on screen beyond the info area.
        if (timelineArcStartAngle <= infoAreaArcSize) {
            return
        }
        edgeBarPaint.color = startBarColor
        canvas.apply {
            val saved = save()
            try {
                rotate(timelineArcStartAngle + -90f, rx, ry)
                drawEdgeBar(canvas, rx, ry, timelineCenterRadius, halfTimelineWidth)
            } finally {
                restoreToCount(saved)
            }
        }
    }

    override fun computeScroll() {
        if (wheelScroller.computeScrollOffset()) {
            // Assigning through the setter clamps the scrolled angle and updates derived state
            // each frame.
            progressAngle = wheelScroller.currAngle

            // Change callbacks
            if (isFlinging || isSmoothScrolling) {
                onSeekChangeListener?.onProgressChange(this, isFlinging)
            }
        } else {
            // Stop callbacks
            if (isFlinging) {
                isFlinging = false
                onSeekChangeListener?.onStop(this, true)
            } else if (isSmoothScrolling) {
                isSmoothScrolling = false
                onSeekChangeListener?.onStop(this, false)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                lastX = x
                lastY = y

                // A touch stops any running fling at once; computeScroll then sends its stop
                // callback before the flags are reset.
                if (!wheelScroller.isFinished) {
                    wheelScroller.forceFinished(true)
                    computeScroll()
                }
                isFlinging = false
                isSmoothScrolling = false
                isDragging = false
                postInvalidateOnAnimation()
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = y - lastY

                // Dragging starts only after the vertical movement passes touch slop, so small
                // moves can still count as taps.
                if (!isDragging && abs(dy) > touchSlop) {
                    onSeekChangeListener?.onStart(this, true)
                    isDragging = true
                }

                if (isDragging) {
                    // Vertical pixels are converted to degrees along the outer circle; lastY only
                    // advances while dragging, so sub-slop movement is not lost.
                    progressAngle += convertPixelDistanceInAngle(dy.toInt())

                    onSeekChangeListener?.onProgressChange(this, true)
                    lastX = x
                    lastY = y
                }
            }
            MotionEvent.ACTION_UP -> {
                if (isDragging) {
                    velocityTracker?.computeCurrentVelocity(1000, maxVelocity)
                    val velocityX = velocityTracker?.xVelocity ?: 0f
                    val velocityY = velocityTracker?.yVelocity ?: 0f
                    // fling if the velocity on either axis is high enough
                    if (abs(velocityY) >= minVelocity || abs(velocityX) >= minVelocity) {
                        wheelScroller.fling(progressAngle, velocityX, velocityY, 0f, totalAngle)
                        postInvalidateOnAnimation()

                        isFlinging = true
                    } else {
                        onSeekChangeListener?.onStop(this, true)
                    }
                } else if (abs(downX - x) < touchSlop && abs(downY - y) < touchSlop) { // single tap
                    onSingleTap(x, y)
                }
                isDragging = false
                velocityTracker?.recycle()
                velocityTracker = null
            }
            MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.recycle()
                velocityTracker = null

                if (isDragging) {
                    onSeekChangeListener?.onStop(this, true)
                }
                isDragging = false
            }
        }

        return true
    }

    /**
     * Single tap handler. Checks for live badge click and for marker click by checking the tap position and actual positions of all the markers
     * - if marker is hit, callback via [onMarkerClickListener] is fired
     */
    private fun onSingleTap(x: Float, y: Float) {
        val mathPoint = PointF()

        // The badge can be hit only when the timeline end is less than a quarter circle past
        // progress, that is when the badge is on screen.
        if (hasLiveBadge && upperVisibleAngle - progressAngle < QUARTER_CIRCLE_DEGREES) {
            val left = rx - timelineOuterRadius + timelineWidth + liveBadge.width / 2
            val top = ry
            val hitAreaWidth: Float = max(minimalHitArea, liveBadge.width.toFloat()) / 2f
            val hitAreaHeight: Float = max(minimalHitArea, liveBadge.height.toFloat()) / 2f

            RectF().apply {
                this.left = left - hitAreaWidth
                this.top = top - hitAreaHeight
                this.right = left + hitAreaWidth
                this.bottom = top + hitAreaHeight

                mathPoint.x = x
                mathPoint.y = y
                // The tap is rotated back by the badge's angle so the test can use an axis-aligned
                // box around its unrotated position.
                MathUtil.rotatePoint(mathPoint, mathPoint, rx, ry, -toRad(upperVisibleAngle - progressAngle))
                if (contains(mathPoint.x, mathPoint.y)) {
                    playSoundEffect(SoundEffectConstants.CLICK)
                    onLiveBadgeClickListener?.onLiveBadgeClicked()
                }
            }
        }

        onMarkerClickListener?.let {
            markers.forEachIndexed { index, marker ->
                val markerDrawInfo: MarkerDrawInfo = markerDrawInfo[index]
                if (markerDrawInfo.isVisible) {
                    mathPoint.x = markerDrawInfo.normalizedCX
                    mathPoint.y = markerDrawInfo.normalizedCY

                    // The stored centre is rotated forward by the marker's draw rotation to get
                    // its on-screen position; only the first hit marker is reported.
                    MathUtil.rotatePoint(mathPoint, mathPoint, rx, ry, toRad(markerDrawInfo.rotation))

                    val halfSize: Int = markerDrawInfo.size / 2
                    val markerStartX = mathPoint.x - halfSize
                    val markerFinishX = mathPoint.x + halfSize

                    if (x in markerStartX..markerFinishX) {

                        val markerStartY = mathPoint.y - halfSize
                        val markerFinishY = mathPoint.y + halfSize

                        if (y in markerStartY..markerFinishY) {
                            playSoundEffect(SoundEffectConstants.CLICK)
                            onMarkerClickListener?.onMarkerClicked(markers[index])
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts smooth scroll of the wheel using custom scroller.
     *
     * @param angle last angle we wish to stop scrolling at.
     */
    fun smoothScroll(angle: Float) {
        wheelScroller.startScroll(progressAngle, angle - progressAngle)
        isSmoothScrolling = true

        onSeekChangeListener?.onStart(this, false)
        postInvalidateOnAnimation()
    }

    private fun getCenterTextVerticalOffset(paint: TextPaint): Float {
        paint.getFontMetrics(fontMetrics)
        // Offset from a centre line to the baseline, so text is vertically centred on it.
        return -(fontMetrics.top + fontMetrics.bottom) / 2
    }

    /**
     * Converts angle in degrees to pixel distance.
     * Takes into account the outer radius of the timeline arc.
     *
     * @param angle angle delta to be converted to pixel distance.
     */
    private fun convertAngleInPixelDistance(angle: Float): Int {
        return (angle / HALF_CIRCLE_DEGREES * Math.PI * timelineOuterRadius).toFloat().roundToInt()
    }

    /**
     * Converts pixel distance to angle delta.
     * Takes into account the outer radius of the timeline arc.
     *
     */
    private fun convertPixelDistanceInAngle(dist: Int): Float {
        // Arc length to angle on the outer radius: a distance of pi times the radius is 180
        // degrees.
        return (dist / timelineOuterRadius / Math.PI * HALF_CIRCLE_DEGREES).toFloat()
    }

    private fun isMarkerVisible(marker: TimeWheelMarker): Boolean {
        val cutoffRangeStartAngle = lowerVisibleAngle
        val cutoffRangeFinishAngle = upperVisibleAngle
        val angle = getMarkerRotationAngle(marker)

        return angle in cutoffRangeStartAngle..cutoffRangeFinishAngle
    }

    private fun isPeriodVisible(period: TimeWheelPeriod): Boolean {
        return period.startAngle < upperVisibleAngle && period.endAngle > lowerVisibleAngle
    }

    /**
     * Compute the angle from which we should start marker draw operation.
     *
     * @param marker Marker info.
     * @return value in degrees.
     */
    private fun getMarkerRotationAngle(marker: TimeWheelMarker): Float {
        return marker.angle + markerOffsetAngle
    }

    private fun calcNameAreaAngle(): Float {
        return 16.2f
    }

    /**
     * Interface definition for a callback to be invoked when a seek point is manually changed.
     */
    interface OnSeekChangeListener {
        fun onStart(view: TimeWheelView, fromUser: Boolean)
        fun onProgressChange(view: TimeWheelView, fromUser: Boolean)
        fun onStop(view: TimeWheelView, fromUser: Boolean)
    }

    /**
     * Interface definition for a callback to be invoked when a live badge on the seek wheel is clicked.
     */
    interface OnLiveBadgeClickListener {
        fun onLiveBadgeClicked()
    }

    /**
     * Internal helper class to cache intermediate calculated values for quick marker-touches detection.
     */
    private data class MarkerDrawInfo(
            var normalizedCX: Float = 0f, // x coord of the marker center without rotation

            var normalizedCY: Float = 0f, // y coord of the marker center without rotation
            var rotation: Float = 0f,
            var size: Int = 0,
            var isVisible: Boolean = false
    )

    /**
     * Interface definition for a callback to be invoked when a marker on the seek wheel is clicked.
     */
    interface OnMarkerClickListener {
        fun onMarkerClicked(marker: TimeWheelMarker)
    }

    interface CutoffLabelBuilder {
        /**
         * Label builder interface definition. Passes the desired cutoffLabel based on relative number from the start of the current period.
         *
         * @param cutoffIndex relative cutoff number starting from period start.
         * @return label text or null, if nothing should be written.
         */
        fun build(cutoffIndex: Int, startMinute: Int, endMinute: Int): String?
    }

    class DefaultCutoffLabelBuilder : CutoffLabelBuilder {
        override fun build(cutoffIndex: Int, startMinute: Int, endMinute: Int) = "${cutoffIndex * 5}'"
    }

}
