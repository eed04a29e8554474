/*
 * Plain record of a given vote, with year and day of year kept as strings.
 */
package at.dordanix.android.Persistence.Models

class GivenVote(
    val foreignId: String,
    val uid: String,
    val year: String,
    val dayOfYear: String
)
