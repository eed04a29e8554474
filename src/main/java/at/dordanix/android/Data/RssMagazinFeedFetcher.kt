/*
 * Downloads an RSS feed on a background AsyncTask and walks it with XmlPullParser. It collects
 * link, description and pubDate inside each item, then builds a ContractMagazinItem from the link,
 * a converted date and an image URL taken from the description. The finished list is posted to
 * LiveData. fetch stores the URL in a field that the task reads later, and it returns the same
 * LiveData object on every call.
 */
package at.dordanix.android.Data

import android.os.AsyncTask
import android.util.Xml

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import at.dordanix.android.AppMode.Default.News.ContractMagazinItem
import at.dordanix.android.Data.Converters.DateConverter

import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor

import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.regex.Pattern

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import timber.log.Timber

class RssMagazinFeedFetcher {

    /**
     * Written by fetch and read, possibly with a scheme added, by Fetch on the background thread.
     */
    private var urlLink = ""
    private var model: MutableLiveData<List<ContractMagazinItem>> = MutableLiveData()

    @Throws(XmlPullParserException::class, IOException::class)
    private fun parseFeed(inputStream: InputStream){
        // These hold the current item's fields across parser events and are cleared once all three
        // have been used.
        var link: String? = null
        var description: String? = null
        var pubDate: String? = null
        var isItem = false
        val items = mutableListOf<ContractMagazinItem>()

        try{
            val xmlPullParser: XmlPullParser = Xml.newPullParser()
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            xmlPullParser.setInput(inputStream, null)

            // Moves onto the root element, so the loop starts with the events inside it.
            xmlPullParser.nextTag()
            while(xmlPullParser.next() != XmlPullParser.END_DOCUMENT){
                val eventType = xmlPullParser.eventType

                // Events without a name, such as text or whitespace, are skipped.
                val name = xmlPullParser.name?: continue

                if(eventType == XmlPullParser.END_TAG ){
                    // Only the closing tag of item matters: it ends item mode, and all other end
                    // tags are ignored.
                    if(name.equals("item", ignoreCase = true)){
                        isItem = false
                    }
                    continue
                }

                if(eventType == XmlPullParser.START_TAG){
                    // An item start tag has no text of its own, so it only switches on item mode.
                    if(name.equals("item",ignoreCase = true)){
                        isItem=true
                        continue
                    }
                }

                var result = ""

                // For any other start tag, the following text event is its content, and nextTag
                // steps onto the closing tag so the loop's next call moves past it. An element
                // with no text keeps an empty result.
                if(xmlPullParser.next() == XmlPullParser.TEXT){
                    result = xmlPullParser.text
                    xmlPullParser.nextTag()
                }

                // Outside item mode, channel-level link and description are read but discarded.
                if(isItem) {
                    when {
                        name.equals("link", ignoreCase = true) -> {
                            link = result.trim()
                        }
                        name.equals("description", ignoreCase = true) -> {
                            description = result.trim()
                        }
                        name.equals("pubDate", ignoreCase = true) -> {
                            pubDate = result.trim()
                        }
                    }

                    // Fields may arrive in any order; an item is built only once all three are
                    // set.
                    if (link != null && description != null && pubDate != null) {
                        if (isItem) {

                            val date = DateConverter.fromRssPubDate(pubDate)

                            // The last image source in the description wins
                            var image = ""
                            // Captures each src attribute value up to its closing quote and treats
                            // it as a path on the site host. With no match, the image stays an
                            // empty string.
                            val pattern = Pattern.compile("src=\"([^\"]+)")
                            val matcher = pattern.matcher(description)
                            while (matcher.find()) {
                                image = "https://www.dordanix.at" + matcher.group(1)
                            }

                            items.add(ContractMagazinItem(link, image, date))
                        }

                        link = null
                        description = null
                        pubDate = null
                    }
                }
            }
            // Posted once, after the whole document. A parse exception skips this step, but
            // finally still closes the stream.
            model.postValue(items)
        }finally {
            inputStream.close()
        }
    }

    private inner class Fetch: AsyncTask<Void, Void, Boolean>() {
        override fun doInBackground(vararg params: Void?): Boolean {
            try{
                if (!urlLink.startsWith("http://") && !urlLink.startsWith("https://")) {
                    urlLink = "https://$urlLink"
                }

                val url = URL(LocalServerInterceptor.local(urlLink))
                val connection = url.openConnection()
                val inputStream = connection.getInputStream()

                parseFeed(inputStream)

                // True only when parsing finished without an IO or XML error; those errors are
                // logged and give false.
                return true

            } catch (e: IOException) {
                Timber.e(e.localizedMessage ?: "")
            } catch (e: XmlPullParserException) {
                Timber.e(e.localizedMessage ?: "")
            }
            return false
        }
    }

    fun fetch(url: String): LiveData<List<ContractMagazinItem>> {
        // The URL must be stored before execute, because the task reads the field only when it
        // runs.
        urlLink = url
        Fetch().execute()

        return model
    }
}
