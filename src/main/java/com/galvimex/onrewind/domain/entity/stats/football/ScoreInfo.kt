/*
 * Holds a match score, with optional penalty counts for home and away.
 */
package com.galvimex.onrewind.domain.entity.stats.football

data class ScoreInfo(
    val homeScore: Int,
    val awayScore: Int,
    val homePenalties: Int = NO_SCORE,
    val awayPenalties: Int = NO_SCORE
) {

    companion object {
        /**
         * Default for both penalty fields when the constructor gets no penalty count.
         */
        const val NO_SCORE = -36484
    }
}
