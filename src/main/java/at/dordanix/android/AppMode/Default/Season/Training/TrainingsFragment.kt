/*
 * Shows the training plan page in a WebView inside the season screen. A custom WebViewClient sends
 * every link to an external app through ACTION_VIEW instead of loading it. Once a page finishes,
 * injected JavaScript removes the site header and a lazy-load element, and the WebView is made
 * visible only in that script's result callback. onCreateView hides the parent's sub-tabs and
 * onDestroyView shows them again, so the two calls must stay paired.
 */
package at.dordanix.android.AppMode.Default.Season.Training

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import at.dordanix.android.AppMode.Default.Season.SeasonFragment
import at.dordanix.android.R

class TrainingsFragment : Fragment()
{
    /**
     * Root view inflated in onCreateView; reading it before that throws, since it is lateinit.
     */
    private lateinit var v: View

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
        View?
    {
        v = inflater.inflate(R.layout.fragment_trainings, container, false)

        val wv = v.findViewById<WebView>(R.id.trainingsWebView)
        wv.loadUrl("https://www.club-site.example/de/trainingsplan")
        // Passing true also deletes the cache files on disk, not only the in-memory cache.
        wv.clearCache(true)
        wv.clearHistory()
        wv.settings.javaScriptEnabled = true
        wv.settings.javaScriptCanOpenWindowsAutomatically = true
        wv.webViewClient = object : WebViewClient() {
            // Any link other than the plan itself opens externally
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString() ?: ""

                if (url != "https://www.club-site.example/de/trainingsplan") {
                    // Does nothing if no installed app can handle the URL, and a null request leaves an
                    // empty string for Uri.parse.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                    }
                }

                // Returning true for every URL, including the plan URL itself, cancels the
                // WebView's own load. The WebView therefore stays on the page it first loaded.
                return true
            }

            // Strip the site header, then show the page
            override fun onPageFinished(view: WebView, url: String) {
                view.evaluateJavascript("document.querySelector('header').remove();" +
                        "document.querySelector('body').style.marginTop = 'unset'; " +
                        "document.querySelector('.lazy-load-trigger--large').remove();",
                object : ValueCallback<String?> {
                    override fun onReceiveValue(value: String?) {
                        // Runs after the removal script, so the page never shows with the site
                        // header still in place.
                        view.visibility = View.VISIBLE
                    }
                })

            }
        }

        (parentFragment as SeasonFragment).hideSubTabs()

        return v
    }

    /**
     * Both parent casts throw ClassCastException if this fragment is hosted anywhere other than a
     * SeasonFragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        (parentFragment as SeasonFragment).showSubTabs()
    }
}
