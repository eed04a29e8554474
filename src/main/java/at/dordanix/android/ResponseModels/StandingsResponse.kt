/*
 * Adds matchdays and matchday integers to the inherited standings positions.
 */
package at.dordanix.android.ResponseModels

class StandingsResponse(
    val matchdays : Int,
    val matchday : Int,
    positions: List<StandingsContainer.Position>
): StandingsContainer(positions)
