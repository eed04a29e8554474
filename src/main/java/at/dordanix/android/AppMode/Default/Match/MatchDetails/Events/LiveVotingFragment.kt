/*
 * Subclass of VotingFragment that passes true to its constructor, where ArchivedVotingFragment
 * passes false.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

class LiveVotingFragment() : VotingFragment(true) {}
