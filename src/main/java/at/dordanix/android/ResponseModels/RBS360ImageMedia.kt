/*
 * Holds the source string of a featured image shared by feed models.
 */
package at.dordanix.android.ResponseModels

class RBS360ImageMedia(
    val src: String
)
