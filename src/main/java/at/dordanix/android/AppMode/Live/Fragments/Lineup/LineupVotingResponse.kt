/*
 * Holds the reply to the vote request sent by LiveLineupAdapter: a list of players, each with a
 * foreign id, a voting percentage and a voting date kept as text.
 */
package at.dordanix.android.AppMode.Live.Fragments.Lineup

class LineupVotingResponse(data: List<VotedPlayer>)
{
    inner class VotedPlayer(foreignId: String, votingPercent: Double, votingDate: String)
    {
        val foreignId: String
        val votingPercent: Double
        val votingDate: String
        init {
            this.foreignId = foreignId
            this.votingPercent = votingPercent
            this.votingDate = votingDate
        }
    }

    val data: List<VotedPlayer>
    init {
        this.data = data
    }

}
