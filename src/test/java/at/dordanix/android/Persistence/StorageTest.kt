/*
 * Round-trips a VotingMemory through Storage in Robolectric's app files directory, and checks that
 * readFile gives null for a missing or truncated file.
 */
package at.dordanix.android.Persistence

import at.dordanix.android.Data.VotingMemory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The stored vote: the vote is kept in the app's files, where the next start reads it. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun voteWrittenIsReadBackFromTheFile() {
        // writeFile reports success as a boolean. The stored name is read back below by its
        // literal file name, so the two must stay equal.
        assertTrue(Storage.writeFile(context, StoredDataNames.GIVEN_VOTE, VotingMemory(2021, 218, "Player 7")))

        val vote = Storage.readFile(context, "given_vote.json", VotingMemory::class.java)!!

        assertEquals(listOf(2021, 218, "Player 7"), listOf(vote.year, vote.dayOfYear, vote.player))
    }

    @Test
    fun missingOrDamagedFileReadsAsNull() {
        assertNull(Storage.readFile(context, "given_vote.json", VotingMemory::class.java))
        // A JSON object cut off midway, so parsing fails and readFile must return null rather than
        // throw.
        File(context.filesDir, "given_vote.json").writeText("""{"year":2021,""")
        assertNull(Storage.readFile(context, "given_vote.json", VotingMemory::class.java))
    }
}
