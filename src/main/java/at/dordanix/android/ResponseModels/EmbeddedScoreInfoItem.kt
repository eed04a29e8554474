/*
 * Final and halftime scores, each split into integer home and away values.
 */
package at.dordanix.android.ResponseModels

class EmbeddedScoreInfoItem (
    val final: Score,
    val halftime: Score
) {
    inner class Score (
        val home: Int,
        val away: Int
    )
}
