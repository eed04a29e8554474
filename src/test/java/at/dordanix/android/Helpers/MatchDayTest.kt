/*
 * Tests isStillDayOfGame on matches scheduled today, yesterday and tomorrow, and
 * DateConverter.toDate on offset and fractional UTC strings and on bad input. It runs on the plain
 * JVM in its default zone.
 */
package at.dordanix.android.Helpers

import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The day-of-game rule, and the schedule dates it reads. */
class MatchDayTest {

    /**
     * Only scheduled is set; every other match field stays at Gson's default.
     */
    private fun matchAt(calendar: Calendar) = Gson().fromJson(
        """{"scheduled":"${SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT).format(calendar.time)}"}""",
        EmbeddedMatchItem::class.java
    )

    /**
     * Keeps the current minutes and seconds and sets only the hour, so 0 and 23 fall in the first
     * and last hours of the chosen day in the default zone.
     */
    private fun today(hour: Int, dayOffset: Int = 0) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, dayOffset)
        set(Calendar.HOUR_OF_DAY, hour)
    }

    @Test
    fun stillDayOfGameOnlyOnTheMatchDate() {
        // Both ends of today count. Noon a day before or after does not, and a null match is
        // false.
        assertTrue(isStillDayOfGame(matchAt(today(0))))
        assertTrue(isStillDayOfGame(matchAt(today(23))))
        assertFalse(isStillDayOfGame(matchAt(today(12, -1))))
        assertFalse(isStillDayOfGame(matchAt(today(12, 1))))
        assertFalse(isStillDayOfGame(null))
    }

    @Test
    fun scheduleDatesWithOffsetOrMillis() {
        // 10:00+02:00 is 08:00Z. The second string adds .250, which gives the same millis plus
        // 250.
        assertEquals(1628323200000L, DateConverter.toDate("2021-08-07T10:00:00+02:00").time)
        assertEquals(1628323200250L, DateConverter.toDate("2021-08-07T08:00:00.250Z").time)
        // Both null and a day-dot date must throw ParseException. Any other exception fails the
        // test, and a successful parse throws AssertionError.
        for (bad in listOf(null, "7.8.2021")) {
            try {
                DateConverter.toDate(bad)
                throw AssertionError("parsed $bad")
            } catch (expected: ParseException) {
            }
        }
    }
}
