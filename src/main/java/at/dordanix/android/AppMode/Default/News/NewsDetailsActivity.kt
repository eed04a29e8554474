/*
 * Shows one news article in a web view under a toolbar titled with the article. The title,
 * description and URL arrive as intent extras under the same keys the news feed adapter writes,
 * and the activity is finished when extras are missing or the URL is empty. The page stays hidden
 * until a cleanup script has run on it.
 */
package at.dordanix.android.AppMode.Default.News

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import at.dordanix.android.Helpers.SSLTolerantWebViewClient
import at.dordanix.android.Helpers.ToolbarHelper
import at.dordanix.android.R

import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor

class NewsDetailsActivity : AppCompatActivity() {
    private var title = ""
    private var description = ""
    private var newsUrl = ""

    private lateinit var toolbar: Toolbar

    /**
     * Removes the page header and the large lazy-load trigger and resets the body's top margin, so
     * only the article content remains.
     */
    private val cleanupJS =
        "document.querySelector('header').remove();document.querySelector('body').style.marginTop = 'unset'; document.querySelector('.lazy-load-trigger--large').remove();"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_news_details)

        intent.extras?.let {
            title = it.getString("NEWS_FEED_ITEM_TITLE", "")
            description = it.getString("NEWS_FEED_ITEM_DESCRIPTION", "")
            newsUrl = it.getString("NEWS_FEED_ITEM_URL", "")

            if (newsUrl.isEmpty()) {
                finish()
            }
        } ?: finish()

        toolbar = findViewById(R.id.newsDetailsToolbar)
        ToolbarHelper.initToolbar(this, title, toolbar, true)
        toolbar.setNavigationOnClickListener { finish() }

        findViewById<WebView>(R.id.newsDetailsWebView).apply {
            settings.apply {
                javaScriptEnabled = true
            }

            // Starts hidden so the unmodified page never flashes; the cleanup callback makes it
            // visible.
            visibility = View.INVISIBLE

            // The tolerant client's certificate question stays, with the cleanup added on top.
            webViewClient = object : SSLTolerantWebViewClient(this@NewsDetailsActivity) {
                // Runs after every finished page load, including later navigations, and reveals
                // the view only once the script has returned.
                override fun onPageFinished(view: WebView, url: String) {
                    view.evaluateJavascript(
                        cleanupJS
                    ) {
                        view.visibility = View.VISIBLE
                    }
                }
            }

            // The article URL is passed through LocalServerInterceptor.local before loading, and
            // the background is made transparent.
            loadUrl(LocalServerInterceptor.local(newsUrl))
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }
    }
}
