/*
 * Loads one fixed page into the shared WebView layout with JavaScript enabled, whatever the app's
 * language.
 */
package at.dordanix.android.AppMode.Default.FanArea

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import at.dordanix.android.R

class WhatsAppFragment : Fragment()
{
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        val wv = view.findViewById<WebView>(R.id.webView)

        wv.loadUrl("https://www.club.example/de/medien/whatsapp-messenger.html")

        // No WebViewClient is set here, so clicked links use the platform's default handling
        // rather than loading in this view.
        wv.settings.javaScriptEnabled = true
        return view
    }
}
