/*
 * Shows the online ticket shop in an embedded WebView instead of an external browser. The page
 * path ends in "en" unless the app is set to German, JavaScript is enabled, and a client keeps
 * followed links in the view. If an account is signed in, the same ticket fetch as the tickets
 * screen starts, and its season and single tickets go to renderTickets.
 */
package at.dordanix.android.AppMode.Default.Tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import at.dordanix.android.APPLICATION
import at.dordanix.android.MSAL.TicketInfoResponse
import at.dordanix.android.R

 class TicketShopFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        val shopView : WebView = view.findViewById(R.id.webView)
        val language = if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) "" else "en"
        val shopPage = "https://www.eventimsports.de/ols/fcredbullsalzburg/$language"
        shopView.loadUrl(shopPage)
        shopView.settings.javaScriptEnabled = true;

        // Keeps all navigation inside the WebView
        class Web : WebViewClient() {
            /**
             * Returning false lets the WebView load the request itself instead of handing it to
             * another app.
             */
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return false
            }
        }
        shopView.webViewClient = Web()
        // Skipped when no account is signed in; on a failure, or a body without ticket lists,
        // renderTickets is never called.
        APPLICATION.AZURE_ADB2C_DATA?.let { account -> loadTickets(account.accessToken, ::renderTickets) }
        return view;
    }

    /**
     * This method has an empty body. It gets the signed-in user's tickets, as My tickets shows them.
     */
    private fun renderTickets(seasonTickets : List<TicketInfoResponse.TicketLists.SeasonTicketOrder>?, tickets : List<TicketInfoResponse.TicketLists.SingleTicketOrder>?) {
    }

    private fun goToLogin() {
        findNavController().navigate(R.id.settingsTabFragment);
    }

    override fun onPrimaryNavigationFragmentChanged(isPrimaryNavigationFragment: Boolean) {
        super.onPrimaryNavigationFragmentChanged(isPrimaryNavigationFragment)
    }
}
