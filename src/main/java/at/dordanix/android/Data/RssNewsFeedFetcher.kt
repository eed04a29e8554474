/*
 * Downloads an RSS feed on a background task and turns its item elements into news articles that
 * observers receive through LiveData. fetch stores the URL in a field, starts FetchNewsFeed and
 * returns the shared LiveData. The task opens the stream and hands it to parseFeed, which walks
 * the XML with a pull parser and posts the finished list. When the connection or parsing fails
 * nothing is posted, so observers keep whatever list they had.
 */
package at.dordanix.android.Data

import android.os.AsyncTask
import android.util.Xml

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import at.dordanix.android.AppMode.Default.News.ContractNewsArticle

import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor

import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import timber.log.Timber

@Suppress("DEPRECATION")
class RssNewsFeedFetcher {
    /**
     * Set by fetch before the task starts; the task may add a scheme to it in place.
     */
    private var urlLink = ""
    /**
     * One LiveData is returned by every fetch call, so each successful parse replaces the list for
     * all observers.
     */
    private val model = MutableLiveData<List<ContractNewsArticle>>()

    private inner class FetchNewsFeed : AsyncTask<Void?, Void?, Boolean>() {
        override fun doInBackground(vararg params: Void?): Boolean {
            try {
                if (!urlLink.startsWith("http://") && !urlLink.startsWith("https://"))
                    urlLink = "https://$urlLink"

                val url = URL(LocalServerInterceptor.local(urlLink))
                val connection = url.openConnection()
                val inputStream = connection.getInputStream()

                // parseFeed closes the stream itself, also when it throws.
                parseFeed(inputStream)

                return true
            } catch (e: IOException) {
                // IO and XML errors are only logged; the task returns false and no list is posted.
                Timber.e(e.localizedMessage ?: "")
            } catch (e: XmlPullParserException) {
                Timber.e(e.localizedMessage ?: "")
            }

            return false
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseFeed(inputStream: InputStream) {
        var title: String? = null
        var author: String? = null
        var link: String? = null
        var description: String? = null
        // The pubDate text only counts toward the check that an item is complete.
        var sDate: String? = null

        // True from an item start tag until its end tag, or until an article has been built from
        // that item.
        var isItem = false
        val items: MutableList<ContractNewsArticle> = ArrayList()

        try {
            val parser: XmlPullParser = Xml.newPullParser()
            // With namespace processing off, prefixed tags keep their full name and so match none
            // of the names checked below.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(inputStream, null)
            // Moves to the root element, so the loop begins with the events inside it.
            parser.nextTag()

            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                val eventType = parser.eventType
                val name = parser.name
                // Text and other unnamed events are skipped here.
                if (name == null)
                    continue

                if (eventType == XmlPullParser.END_TAG) {
                    if (name.equals("item", ignoreCase = true)) {
                        isItem = false
                    }
                    continue
                }
                if (eventType == XmlPullParser.START_TAG) {
                    if (name.equals("item", ignoreCase = true)) {
                        isItem = true
                        continue
                    }
                }

                // For any other tag, the next event is read; if it is text, that text is kept and
                // nextTag moves on, normally to the element's end tag, otherwise the value stays
                // empty.
                var result = ""
                if (parser.next() == XmlPullParser.TEXT) {
                    result = parser.text
                    parser.nextTag()
                }

                // Tags outside an item, such as the channel's own title, are read but dropped.
                if (isItem) {
                    if (name.equals("title", ignoreCase = true)) {
                        title = result.trim()
                    } else if (name.equals("author", ignoreCase = true)) {
                        author = result.trim()
                    } else if (name.equals("link", ignoreCase = true)) {
                        link = result.trim()
                    } else if (name.equals("description", ignoreCase = true)) {
                        description = result.trim()
                    } else if (name.equals("pubDate", ignoreCase = true)) {
                        sDate = result.trim()
                    }

                    // Fields may arrive in any order; the check runs after every tag, so the
                    // article is built as soon as the last one appears.
                    if (title != null && author != null && link != null && description != null && sDate != null) {
                        if (isItem) {
                            var imageLink = ""
                            val date = Date()
                            // The last image source found in the description becomes the article image
                            val pattern: Pattern = Pattern.compile("src=\"([^\"]+)")
                            // A description with src="a.jpg" and then src="b.jpg" gives b.jpg;
                            // with no src attribute the image link stays empty.
                            val matcher: Matcher = pattern.matcher(description)
                            while (matcher.find())
                                imageLink = matcher.group(1) ?: ""
                            items.add(ContractNewsArticle(title, description, link, imageLink))
                        }
                        title = null
                        link = null
                        description = null
                        sDate = null
                        // Clearing isItem here means tags left in the same item are ignored until
                        // the next item start tag.
                        isItem = false
                    }
                }
            }

            // postValue is needed because this runs on the background thread; the list is empty
            // when no item was complete.
            model.postValue(items)
        } finally {
            inputStream.close()
        }
    }

    /**
     * Returns at once; the list arrives on the LiveData once the task has parsed the feed.
     */
    fun fetch(url: String): LiveData<List<ContractNewsArticle>> {
        urlLink = url

        FetchNewsFeed().execute()
        return model
    }
}
