/*
 * Parses and formats dates with SimpleDateFormat, creating a fresh formatter on every call. ISO
 * texts are tried against two patterns in turn. RSS dates use one English pattern. Birth dates are
 * parsed and rewritten in the display order.
 */
package at.dordanix.android.Data.Converters

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates as the backends write them: ISO 8601 with offset (match schedules, CMS timestamps), RFC 822
 * (RSS pubDate), and birth dates (yyyy-MM-dd) for display.
 */
object DateConverter {

    /**
     * Tried in order, with milliseconds first and then without, so both "...T12:00:00.000+01:00"
     * and "...T12:00:00+01:00" parse.
     */
    private val isoPatterns = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX")

    /** Throws ParseException for a null or unreadable text. */
    fun toDate(s: String?): Date {
        // A null text skips the loop and reaches the throw.
        if (s != null) for (pattern in isoPatterns) {
            try {
                // The first pattern that parses wins; a ParseException moves on to the next
                // pattern.
                return SimpleDateFormat(pattern, Locale.ROOT).parse(s)!!
            } catch (e: ParseException) {
            }
        }
        throw ParseException("not an ISO 8601 date: $s", 0)
    }

    /** Null for an unreadable date. */
    fun fromRssPubDate(s: String): Date? = try {
        // Locale.US keeps the English day and month names readable whatever the device language
        // is.
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(s)
    } catch (e: ParseException) {
        null
    }

    /** "dd.MM.yyyy" in German, else "MM/dd/yyyy"; an unreadable date is shown as it is. */
    fun fromDateToBirthdate(dateOfBirth: String?, german: Boolean): String {
        val date = try {
            // A null dateOfBirth returns an empty string before any parsing.
            SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(dateOfBirth ?: return "")
        } catch (e: ParseException) {
            return dateOfBirth ?: ""
        }
        // For example, "1990-05-17" becomes "17.05.1990" in German and "05/17/1990" otherwise.
        return SimpleDateFormat(if (german) "dd.MM.yyyy" else "MM/dd/yyyy", Locale.ROOT).format(date!!)
    }
}
