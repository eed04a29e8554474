/*
 * Shows one web page under a toolbar. onCreate reads the title and URL from the intent extras,
 * sets up the toolbar with an up button and loads the URL into a JavaScript-enabled WebView. The
 * up button only finishes the activity.
 */
package at.dordanix.android.AppMode.Default

import android.os.Bundle
import android.webkit.WebView

import at.dordanix.android.BaseActivity
import at.dordanix.android.Helpers.SSLTolerantWebViewClient
import at.dordanix.android.Helpers.ToolbarHelper
import at.dordanix.android.R

import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor

/**
 * The nav graph's webviewActivity (BaseFragment.navigateUrl, web deep links): the page "ARG_URL" in a
 * web view, under a toolbar titled "ARG_TITLE".
 */
class WebviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        ToolbarHelper.initToolbar(this, intent.getStringExtra("ARG_TITLE") ?: "", findViewById(R.id.toolbar), true)

        val webView = findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        // A certificate failure opens a dialog that lets the user continue or cancel the load,
        // instead of the load just stopping.
        webView.webViewClient = SSLTolerantWebViewClient(this)
        webView.loadUrl(LocalServerInterceptor.local(intent.getStringExtra("ARG_URL") ?: ""))
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true marks the up navigation as handled, and finish returns to the screen that
        // started this one.
        finish()
        return true
    }
}
