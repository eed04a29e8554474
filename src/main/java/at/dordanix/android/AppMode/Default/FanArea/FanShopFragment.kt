/*
 * Shows a shop page inside the shared WebView layout, choosing the German or English variant from
 * the app's localization indicator. JavaScript is enabled and a WebViewClient is installed so that
 * links stay inside this view.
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

class FanShopFragment : Fragment()
{
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)

        val wv = view.findViewById<WebView>(R.id.webView)

        if (APPLICATION.LOCALIZATION_INDICATOR.isGerman())
            wv.loadUrl("https://shop.example/de-de/c/club-shop/")
        else
            wv.loadUrl("https://shop.example/en-de/c/club-shop/")

        wv.settings.javaScriptEnabled = true

        wv.webViewClient = object : WebViewClient()
        {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean
            {
                // Returning false lets the WebView load every clicked link itself rather than
                // handing it to an outside app.
                return false
            }
        }

        return view
    }
}
