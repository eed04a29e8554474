/*
 * Animator listeners that copy a ValueAnimator's current value into one margin of a statistics
 * row's triangle or circle diagram. Each subclass only binds MarginUpdateListener to one setter;
 * the lambda captures its holder, so the listener keeps writing to that holder's diagram.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Statistics

import android.animation.ValueAnimator

/*
 * The statistics rows' animations: each listener moves one margin of a row's diagram to the animated value.
 */

open class MarginUpdateListener(private val setMargin: (Float) -> Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must animate Int values, as with ValueAnimator.ofInt; a float animator
        // makes this cast throw ClassCastException.
        setMargin((animation.animatedValue as Int).toFloat())
    }
}

class TriangleHomeUpdateListener(holder: MatchStatisticsAdapter.SingleRowHolder) : MarginUpdateListener({ holder.tri.homeMargin = it })

class TriangleAwayUpdateListener(holder: MatchStatisticsAdapter.SingleRowHolder) : MarginUpdateListener({ holder.tri.awayMargin = it })

class CircleTopLeftUpdateListener(holder: MatchStatisticsAdapter.SingleRowHolder) : MarginUpdateListener({ holder.cir.animatedMarginTL = it })

class CircleBottomRightUpdateListener(holder: MatchStatisticsAdapter.SingleRowHolder) : MarginUpdateListener({ holder.cir.animatedMarginBR = it })

class H2HTriangleHomeUpdateListener(holder: MatchStatisticsAdapter.HeadToHeadHolder) : MarginUpdateListener({ holder.h2hTri.homeMargin = it })

class H2HTriangleAwayUpdateListener(holder: MatchStatisticsAdapter.HeadToHeadHolder) : MarginUpdateListener({ holder.h2hTri.awayMargin = it })

class H2HCircleTopLeftUpdateListener(holder: MatchStatisticsAdapter.HeadToHeadHolder) : MarginUpdateListener({ holder.h2hCir.animatedMarginTL = it })

class H2HCircleBottomRightUpdateListener(holder: MatchStatisticsAdapter.HeadToHeadHolder) : MarginUpdateListener({ holder.h2hCir.animatedMarginBR = it })
