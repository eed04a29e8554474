/*
 * Shows one social post in one of two modes, chosen by the MEDIAURL extra. With it, Glide loads
 * the image and the web view is hidden. Without it, the image is hidden and the MESSAGEURL extra,
 * passed through LocalServerInterceptor.local, loads in the web view.
 */
package at.dordanix.android.AppMode.Default.Social

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import at.dordanix.android.BaseActivity
import at.dordanix.android.R

import com.bumptech.glide.Glide
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor

/**
 * A social post opened from the feed (SocialFeedAdapter2): its image full size ("MEDIAURL"; the
 * list's image moves here as the shared element "socialImageView"), or the link found in its message
 * ("MESSAGEURL") in a web view.
 */
class SocialFeedItemDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_feed_item_details)

        val image = findViewById<ImageView>(R.id.socialDetailsImage)
        val webView = findViewById<WebView>(R.id.socialDetailsWebView)
        val mediaUrl = intent.getStringExtra("MEDIAURL")

        // When both extras are present, MEDIAURL wins and MESSAGEURL is ignored.
        if (mediaUrl != null) {
            webView.visibility = View.GONE
            Glide.with(this).load(mediaUrl).into(image)
            // a tap on the image closes it, back into the list
            image.setOnClickListener { finishAfterTransition() }
        } else {
            image.visibility = View.GONE
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = WebViewClient()
            // A missing MESSAGEURL is passed on as an empty string.
            webView.loadUrl(LocalServerInterceptor.local(intent.getStringExtra("MESSAGEURL") ?: ""))
        }
    }
}
