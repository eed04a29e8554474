/*
 * Pairs a player name with a year and a day within that year.
 */
package at.dordanix.android.Data

class VotingMemory(
    val year: Int,
    val dayOfYear: Int,
    val player: String
)
