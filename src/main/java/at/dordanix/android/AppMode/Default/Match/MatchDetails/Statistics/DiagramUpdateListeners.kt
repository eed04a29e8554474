package at.dordanix.android.AppMode.Default.Match.MatchDetails.Statistics

import android.animation.ValueAnimator

/*
 * The statistics rows' animations: each listener moves one margin of a row's diagram to the animated value.
 */

class TriangleHomeUpdateListener(private val holder: MatchStatisticsAdapter.SingleRowHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.tri.homeMargin = (animation.animatedValue as Int).toFloat()
    }
}

class TriangleAwayUpdateListener(private val holder: MatchStatisticsAdapter.SingleRowHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.tri.awayMargin = (animation.animatedValue as Int).toFloat()
    }
}

class CircleTopLeftUpdateListener(private val holder: MatchStatisticsAdapter.SingleRowHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.cir.animatedMarginTL = (animation.animatedValue as Int).toFloat()
    }
}

class CircleBottomRightUpdateListener(private val holder: MatchStatisticsAdapter.SingleRowHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.cir.animatedMarginBR = (animation.animatedValue as Int).toFloat()
    }
}

class H2HTriangleHomeUpdateListener(private val holder: MatchStatisticsAdapter.HeadToHeadHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.h2hTri.homeMargin = (animation.animatedValue as Int).toFloat()
    }
}

class H2HTriangleAwayUpdateListener(private val holder: MatchStatisticsAdapter.HeadToHeadHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.h2hTri.awayMargin = (animation.animatedValue as Int).toFloat()
    }
}

class H2HCircleTopLeftUpdateListener(private val holder: MatchStatisticsAdapter.HeadToHeadHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.h2hCir.animatedMarginTL = (animation.animatedValue as Int).toFloat()
    }
}

class H2HCircleBottomRightUpdateListener(private val holder: MatchStatisticsAdapter.HeadToHeadHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.h2hCir.animatedMarginBR = (animation.animatedValue as Int).toFloat()
    }
}
