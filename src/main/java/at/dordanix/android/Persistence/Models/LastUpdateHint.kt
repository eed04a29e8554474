/*
 * Plain record of a last update point, as integer year and day of year.
 */
package at.dordanix.android.Persistence.Models

class LastUpdateHint (
    val year: Int,
    val dayOfYear: Int
)
