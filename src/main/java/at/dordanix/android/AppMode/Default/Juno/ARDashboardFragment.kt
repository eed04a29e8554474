/*
 * Inflates the AR dashboard screen, whose button starts JunoActivity. It also draws the localized
 * title through ViewHelper.showAsSpannable in the primary dark colour.
 */
package at.dordanix.android.AppMode.Default.Juno

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R

class ARDashboardFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        val view: View = inflater.inflate(R.layout.fragment_ar_dashboard, container, false)

        view.findViewById<Button>(R.id.buttonBeginJuno).setOnClickListener {
            val i = Intent(activity, JunoActivity::class.java)
            startActivity(i)
        }

        val txtv = view.findViewById<TextView>(R.id.ar_title)

        val title = resources.getString(R.string.arselfie_title)

        // Resources.getColor with a theme argument exists only from API 23; older versions use the
        // deprecated overload, which resolves the colour without a theme.
        val textColor: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resources.getColor(R.color.colorPrimaryDark, null)
        } else {
            @Suppress("DEPRECATION")
            resources.getColor(R.color.colorPrimaryDark)
        }
        ViewHelper.showAsSpannable(txtv, title, textColor, true, 10)

        return view
    }
}
