/*
 * Shows a ticket sales page in the shared WebView layout, with the German or English variant
 * chosen from the localization indicator. JavaScript is enabled and links are kept inside the
 * view.
 */
package at.dordanix.android.AppMode.Default.FanArea

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import at.dordanix.android.APPLICATION
import at.dordanix.android.R

class TicketsWebviewFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view= inflater.inflate(R.layout.fragment_webview, container, false)

        // The cast throws if the view with this id is not a WebView.
        val wv = view.findViewById(R.id.webView) as WebView

        if (APPLICATION.LOCALIZATION_INDICATOR.isGerman())
            wv.loadUrl("https://www.eventimsports.de/ols/example-club/")
        else
            wv.loadUrl("https://www.eventimsports.de/ols/example-club/en")

        wv.settings.javaScriptEnabled = true

        wv.webViewClient = object : WebViewClient()
        {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean
            {
                // False means the WebView loads each link itself, so browsing stays within this
                // fragment.
                return false
            }
        }

        return view
    }
}
