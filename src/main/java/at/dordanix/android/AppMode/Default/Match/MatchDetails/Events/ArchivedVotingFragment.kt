/*
 * Subclass of VotingFragment that passes false to its constructor, where LiveVotingFragment passes
 * true.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

class ArchivedVotingFragment() : VotingFragment(false) {}
