/*
 * Inflates the live screen with three camera tiles and styles each tile's title through
 * ViewHelper.showAsSpannable. Each mini player view becomes a click target that opens
 * LivePlayerActivity with a fixed video id in the "BC_VIDEO_ID" extra. LivePlayerActivity then
 * uses that id to look up and play the matching stream.
 */
package at.dordanix.android.AppMode.Live

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R

/**
 * Contains 3 visible Webcams
 * click on one of them to open it in LivePlayerActivity
 */

class LiveMainFragment : Fragment() {
    /**
     * Root view of this fragment, inflated once per onCreateView. All the lookups below search
     * inside it.
     */
    private lateinit var v: View
    private lateinit var trainerCamText: TextView
    private lateinit var hintertorCamText: TextView
    private lateinit var taktikCamText: TextView

    /**
     * These views are used here only as click targets; nothing in this class plays video in them.
     */
    private lateinit var hintertorPlayerMini: View
    private lateinit var trainerPlayerMini: View
    private lateinit var taktikPlayerMini: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_live_main, container, false)
        trainerCamText = v.findViewById(R.id.trainerCamTv)
        hintertorCamText = v.findViewById(R.id.hintertorCamTv)
        taktikCamText = v.findViewById(R.id.taktikCamTv)

        // fonts
        val trainerCam = getString(R.string.livestream_trainercam)
        val hintertorCam = getString(R.string.livestream_hintertorcam)
        val taktikCam = getString(R.string.livestream_taktikcam)
        // The same limit, colour and false flag go to all three calls, so the titles are styled
        // alike.
        val emphasizeLimit = 10
        // The getColor overload that takes a theme exists only from API 23 (M), so older devices
        // use the one-argument form.
        val color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context!!.resources.getColor(R.color.colorPrimaryDark, null) else context!!.resources.getColor(R.color.colorPrimaryDark)
        ViewHelper.showAsSpannable(trainerCamText, trainerCam, color, false, emphasizeLimit)
        ViewHelper.showAsSpannable(hintertorCamText, hintertorCam, color, false, emphasizeLimit)
        ViewHelper.showAsSpannable(taktikCamText, taktikCam, color, false, emphasizeLimit)


        // These must be looked up after inflation and before the listeners below are attached, or
        // the lateinit access throws.
        trainerPlayerMini = v.findViewById(R.id.brightcove_trainercam_fragment)
        hintertorPlayerMini = v.findViewById(R.id.brightcove_hintertorcam_fragment)
        taktikPlayerMini = v.findViewById(R.id.brightcove_taktikcam_fragment)

        trainerPlayerMini.setOnClickListener {
            val intent = Intent(activity, LivePlayerActivity::class.java)
            // The key must match the one LivePlayerActivity reads. If it differs, that activity
            // gets an empty id instead.
            intent.putExtra("BC_VIDEO_ID", "5798684718001")
            startActivity(intent)
        }
        hintertorPlayerMini.setOnClickListener {
            val intent = Intent(activity, LivePlayerActivity::class.java)
            intent.putExtra("BC_VIDEO_ID", "6073689340001")
            startActivity(intent)
        }
        taktikPlayerMini.setOnClickListener {
            val intent = Intent(activity, LivePlayerActivity::class.java)
            intent.putExtra("BC_VIDEO_ID", "5798677442001")
            startActivity(intent)
        }

        return v
    }
}
