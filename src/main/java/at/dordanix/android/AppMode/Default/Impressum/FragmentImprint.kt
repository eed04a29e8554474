/*
 * Shows the legal imprint in a WebView, picking the German or English asset page by the app's
 * localization. It also fills three text fields below it with diagnostic values: the Batch
 * installation ID, the signature hash from MSAL.getSignatureHash, and a version string. A failed
 * hash lookup shows an empty text, and a failed version lookup leaves the version field unset.
 */
package at.dordanix.android.AppMode.Default.Impressum

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.fragment.app.Fragment

import at.dordanix.android.APPLICATION
import at.dordanix.android.MSAL.MSAL
import at.dordanix.android.R

import com.batch.android.Batch

import java.security.NoSuchAlgorithmException

import timber.log.Timber

class FragmentImprint : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_impressum, container, false)

        val webView = view.findViewById<WebView>(R.id.webView)

        if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) {
            webView.loadUrl("file:///android_asset/legals/imprint_de.html")
        } else {
            webView.loadUrl("file:///android_asset/legals/imprint_en.html")
        }

        // Android colours are ARGB ints, so this value has alpha zero and makes the WebView
        // background fully transparent.
        webView.setBackgroundColor(0x000000)


        // A null installation ID is shown as an empty string.
        val installationID: String =  Batch.User.getInstallationID() ?: ""
        view.findViewById<TextView>(R.id.installationId).text = installationID

        val msalHash: String = getSignatureHash()
        view.findViewById<TextView>(R.id.msal_hash).text = msalHash

        //Fetch app version
        try {
            // The try also covers the activity!! dereference and NameNotFoundException; any
            // exception is only logged, and the version text is then not set.
            val pInfo = activity?.packageManager?.getPackageInfo(activity!!.packageName, 0)
            if(pInfo != null) {
                // longVersionCode exists only from API 28; older devices use the int versionCode
                // widened to Long so both branches yield the same type.
                val versionCode =    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    pInfo.longVersionCode
                } else {
                    pInfo.versionCode.toLong()
                }

                // For versionName "2.1" and version code 57 this builds "2.1 B: 57 F: live".
                val appVersion = pInfo.versionName + " B: " + versionCode + " F: live"
                view.findViewById<TextView>(R.id.appVersion).text = appVersion
            }
        } catch (e: Exception) {
            Timber.e(e.localizedMessage ?: "")
        }

        return view
    }

    private fun getSignatureHash(): String {
        return try {
            // Returns an empty string when the fragment has no context, and also when either of
            // the two caught exceptions is thrown.
            val ctx = context ?: return ""
            MSAL.getSignatureHash(ctx)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }
}
