/*
 * Inflates the livestream layout. A tap anywhere on its root view opens LivePlayerActivity and
 * passes a fixed video id in the BC_VIDEO_ID extra.
 */
package at.dordanix.android.AppMode.Default.FanTv

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import at.dordanix.android.AppMode.Live.LivePlayerActivity
import at.dordanix.android.R

class FanTvLivestreamContainer: Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_fan_tv_livestream, container, false)

        view.setOnClickListener {
            // activity!! throws if the tap arrives while the fragment is not attached to an
            // activity.
            val intent = Intent(activity!!, LivePlayerActivity::class.java)
                .apply {
                    putExtra("BC_VIDEO_ID", "5331249891001")
                }
            startActivity(intent)
        }
        return view
    }
}
