/*
 * Standings split into named groups, each Group handing its positions to the StandingsContainer
 * constructor.
 */
package at.dordanix.android.ResponseModels

class InternationalStandingsResponse (
    val rounds: Int,
    val round: Int,
    val groups: List<Group>
){
    inner class Group(
        val name: String,
        positions: List<StandingsContainer.Position>
    ): StandingsContainer(
        positions
    )
}
