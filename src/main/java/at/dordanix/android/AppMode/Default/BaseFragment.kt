/*
 * Lets fragments navigate by destination id, or open a URL with its title in the web view screen.
 */
package at.dordanix.android.AppMode.Default

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import at.dordanix.android.R

open class BaseFragment : Fragment() {

    protected fun navigateTo(destination: Int, args: Bundle? = null) {
        findNavController().navigate(destination, args)
    }

    protected fun navigateUrl(url: String, title: String = "") {
        // Trims one '.', then '!', then ','; so 'a,!' becomes 'a' but 'a.!' keeps its dot.
        val fixedUrl =
            url.removeSuffix(".").removeSuffix("!").removeSuffix(",")
        val args = Bundle()
        args.putString("ARG_URL", fixedUrl)
        args.putString("ARG_TITLE", title)
        findNavController().navigate(R.id.webviewActivity, args)
    }
}
