/*
 * Fixed JSON file names for the stored last update hint and given vote.
 */
package at.dordanix.android.Persistence

object StoredDataNames {
    const val LAST_UPDATE_HINT = "last_update_hint.json"
    const val GIVEN_VOTE = "given_vote.json"
}
