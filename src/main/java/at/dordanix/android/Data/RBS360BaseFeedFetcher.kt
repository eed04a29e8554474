/*
 * Base for feed fetchers: subclasses supply callApi, and the inner AsyncTask runs it off the main
 * thread. It also offers date parsing that works on both older and newer Android versions, and
 * rewriting of image paths into absolute URLs.
 */
package at.dordanix.android.Data

import android.os.AsyncTask
import android.os.Build

import java.io.IOException
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.xmlpull.v1.XmlPullParserException

import timber.log.Timber

abstract class RBS360BaseFeedFetcher{
    protected abstract fun callApi()

    /**
     * Instant.parse needs ISO-8601 text such as "2020-01-01T12:00:00Z"; below API 26 a
     * SimpleDateFormat reads the same text as UTC, to whole seconds.
     */
    protected fun parseDateCreated(date: String): Date {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Date.from(Instant.parse(date))
        } else {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(date)
        }
    }

    protected inner class FetchNewsFeed: AsyncTask<Void,Void,Boolean>() {
        /**
         * Runs the subclass's callApi. IO and XML parser errors are logged and give false, while
         * any other exception is not caught here.
         */
        override fun doInBackground(vararg params: Void?): Boolean {
            return try {
                callApi()
                true
            } catch (e: IOException) {
                Timber.e(e.localizedMessage ?: "")
                false
            } catch (e: XmlPullParserException) {
                Timber.e(e.localizedMessage ?: "")
                false
            }
        }
    }

    protected fun generateImageUrl(featuredMedia: String): String {
        // Each tilde becomes the fixed image base URL, so "~/img/a.jpg" turns into that base
        // followed by "/img/a.jpg".
        return featuredMedia.replace("~","https://www.dordanix.at/akimages/rbsprod")
    }
}
