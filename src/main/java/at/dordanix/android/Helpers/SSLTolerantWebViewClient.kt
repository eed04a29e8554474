/*
 * Shows a dialog on each certificate error. OK continues the load, while Cancel or dismissing the
 * dialog by back or an outside tap cancels it.
 */
package at.dordanix.android.Helpers

import android.app.Activity
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog

import at.dordanix.android.R

/**
 * A WebViewClient that lets the user decide whether to load a page whose certificate fails.
 */
open class SSLTolerantWebViewClient(private val activity: Activity) : WebViewClient() {

    /**
     * The handler must get exactly one of proceed or cancel; the cancel listener covers a
     * dismissal that presses neither button.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.ssl_error_message)
            .setPositiveButton(android.R.string.ok) { _, _ -> handler.proceed() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> handler.cancel() }
            .setOnCancelListener { handler.cancel() }
            .show()
    }
}
