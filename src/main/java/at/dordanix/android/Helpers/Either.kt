/*
 * Holds two nullable sides; each factory fills one, and isLeft or isRight is true only for a
 * non-null side, so fromLeft(null) reports neither.
 */
package at.dordanix.android.Helpers

class Either<out L, out R>(val left: L?, val right: R?) {

    fun isLeft() : Boolean = left != null
    fun isRight() : Boolean = right != null

    companion object {
        fun <L, R> fromLeft(left : L?) : Either<L, R> = Either(left, null)
        fun <L, R> fromRight(right : R?) : Either<L, R> = Either(null, right)
    }
}
