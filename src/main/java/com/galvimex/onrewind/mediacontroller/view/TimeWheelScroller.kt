/*
 * Animates a wheel angle over time in one of two modes: startScroll eases from a start angle by a
 * fixed delta through the interpolator, and fling slows a velocity at a constant deceleration
 * toward a clamped final angle. Both only record the start time and targets. The caller must then
 * call computeScrollOffset on each frame to advance currAngle, until isFinished is set by the
 * elapsed duration, by reaching the final angle, or by abortAnimation or forceFinished.
 */
package com.galvimex.onrewind.mediacontroller.view

import android.content.Context
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

import androidx.core.math.MathUtils

import kotlin.math.hypot
import kotlin.math.sign

/**
 * The interpolator shapes only startScroll animations; flings follow their own deceleration curve.
 */
class TimeWheelScroller @JvmOverloads constructor(
    context: Context,
    private val interpolator: Interpolator = DecelerateInterpolator()
) {
    /**
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    var isFinished = true
        private set

    /**
     * Returns how long the scroll event will take, in milliseconds.
     *
     * @return The duration of the scroll in milliseconds.
     */
    var duration = 0
        private set

    /**
     * Returns the current angle in the scroll.
     *
     * @return The current angle.
     */
    var currAngle = 0f
        private set

    /**
     * Returns the current velocity.
     *
     * @return The original velocity less the deceleration. Result may be
     * negative.
     */
    val currVelocity: Float
        get() = if (mode == FLING_MODE) _currVelocity else velocity -
                mDeceleration * timePassed() / 2000.0f

    /**
     * Returns the start angle in the scroll.
     *
     * @return The start angle.
     */
    var startAngle = 0f
        private set

    /**
     * The final angle in the scroll; setting it marks the scroll as unfinished.
     */
    var finalAngle = 0f
        set(value) {
            field = value
            isFinished = false
        }

    /**
     * Used only by fling, which clamps both finalAngle and every frame's currAngle into this
     * range.
     */
    private var minAngle = 0f
    private var maxAngle = 0f
    /**
     * Velocity as of the last fling frame, which is what currVelocity returns in fling mode.
     */
    private var _currVelocity = 0f

    private var deltaAngle = 0f
    private var velocity = 0f
    private var distance = 0f
    private var durationReciprocal = 0f
    private var startTime = 0L
    private var mode = 0
    /**
     * Deceleration in velocity units per second squared, shared by the duration, total-distance
     * and per-frame formulas so they agree on when a fling stops.
     */
    private var mDeceleration = 4000f
    fun forceFinished(finished: Boolean) {
        isFinished = finished
    }

    /**
     * Returns false only when already finished, so the frame that reaches the end still returns
     * true and lets the caller draw the final angle.
     */
    fun computeScrollOffset(): Boolean {
        if (isFinished) {
            return false
        }
        val timePassed = AnimationUtils.currentAnimationTimeMillis() - startTime
        if (timePassed < duration) {
            when (mode) {
                SCROLL_MODE -> {
                    // Elapsed time times the reciprocal is the fraction of the duration, e.g. 125
                    // ms of 250 ms gives 0.5 before interpolation.
                    val sc = interpolator.getInterpolation(timePassed * durationReciprocal)
                    currAngle = startAngle + sc * deltaAngle
                }
                FLING_MODE -> {
                    val timePassedSeconds = timePassed / 1000.0f
                    val distance: Float
                    // Distance under constant deceleration: with velocity 4000 at 0.5 s this is
                    // 2000 - 500 = 1500, which converts to an angle of 33.75.
                    distance = velocity * timePassedSeconds - mDeceleration * timePassedSeconds * timePassedSeconds / 2.0f
                    // Only the sign of this difference is used, because the speed is always
                    // non-negative and the direction is set when fling picks finalAngle.
                    val sc = finalAngle - startAngle
                    currAngle =
                        startAngle + convertToAngle(distance * sign(sc))
                    currAngle = MathUtils.clamp(currAngle, minAngle, maxAngle)
                    _currVelocity = velocity - mDeceleration * timePassed / 1000.0f
                    // When a clamp bound becomes the final angle, this ends the fling early. For
                    // example, a fling starting at 10 with a lower bound of 0 stops as soon as the
                    // travel passes 10.
                    if (currAngle == finalAngle) {
                        isFinished = true
                    }
                }
            }
        } else {
            // A zero-velocity fling gets a duration of 0 and so lands here on its first call.
            currAngle = finalAngle
            isFinished = true
        }
        return true
    }

    fun startScroll(startAngle: Float, deltaAngle: Float, duration: Int = DEFAULT_DURATION) {
        mode = SCROLL_MODE
        isFinished = false
        this.duration = duration
        durationReciprocal = 1.0f / this.duration
        startTime = AnimationUtils.currentAnimationTimeMillis()
        this.startAngle = startAngle
        this.deltaAngle = deltaAngle
        finalAngle = startAngle + deltaAngle
    }

    fun fling(
        startAngle: Float,
        velocityX: Float,
        velocityY: Float,
        minAngle: Float,
        maxAngle: Float
    ) {
        mode = FLING_MODE
        isFinished = false
        // The magnitude is never negative, so the direction comes only from the sign of velocityY
        // when finalAngle is computed.
        velocity = hypot(velocityX.toDouble(), velocityY.toDouble()).toFloat()
        // For example, velocity 4000 with deceleration 4000 gives a 1000 ms fling.
        duration = getFlingDuration(velocity)
        startTime = AnimationUtils.currentAnimationTimeMillis()
        this.startAngle = startAngle
        distance = getFlingAngle(velocity)
        distance *= sign(velocity)
        this.minAngle = minAngle
        this.maxAngle = maxAngle
        // For velocity 4000, the total travel is 4000² / 8000 = 2000, which converts to 45. A
        // negative velocityY makes this start minus 45.
        this.finalAngle = this.startAngle + Math.round(distance * sign(velocityY))
        this.finalAngle = MathUtils.clamp(this.finalAngle, minAngle, maxAngle)
    }

    private fun getFlingDuration(velocity: Float): Int {
        return Math.round(velocity * 1000 / mDeceleration)
    }

    private fun getFlingAngle(velocity: Float): Float {
        return convertToAngle(velocity * velocity / (2 * mDeceleration))
    }

    fun abortAnimation() {
        currAngle = finalAngle
        isFinished = true
    }

    fun timePassed() = AnimationUtils.currentAnimationTimeMillis() - startTime

    /**
     * Maps travel to angle at a rate of 24000 units per AngleMax (540), so 2000 becomes 45.
     */
    private fun convertToAngle(vel: Float) = vel / 24000f * AngleMax

    companion object {
        private const val TAG = "WheelScroller"
        private const val AngleMax = 60 * 3 * 3
        private const val DEFAULT_DURATION = 250
        private const val SCROLL_MODE = 0
        private const val FLING_MODE = 1
        private val DECELERATION_RATE = (Math.log(0.78) / Math.log(0.9)).toFloat()
    }

}
