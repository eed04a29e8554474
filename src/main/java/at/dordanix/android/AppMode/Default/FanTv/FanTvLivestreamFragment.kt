/*
 * Plays one fixed Brightcove video inside BrightcovePlayerFragment and ties playback to a flag in
 * a BcPlayerViewModel scoped to the host activity. Once the catalog returns the video, it is added
 * to the view, and every "play" event sets the flag. The observer in shouldPlay then starts the
 * view when the flag emits true and stops it when the flag emits false.
 */
package at.dordanix.android.AppMode.Default.FanTv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import at.dordanix.android.AppMode.Live.BcPlayerViewModel
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.R
import com.brightcove.player.appcompat.BrightcovePlayerFragment
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.model.Video

class FanTvLivestreamFragment: BrightcovePlayerFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_live_stream, container, false)
        // baseVideoView is assigned before super.onCreateView because the base class works with it
        // there, so this order must stay.
        baseVideoView = view.findViewById(R.id.brightcove_video_view)
        super.onCreateView(inflater, container, savedInstanceState)

        val factory = SimpleViewModelFactory()
        vm = ViewModelProvider(activity!!, factory).get(BcPlayerViewModel::class.java)

        // Load the catalog with the given id.
        val catalog = Catalog(baseVideoView.eventEmitter, "YOUR_BRIGHTCOVE_ACCOUNT_ID", "YOUR_BRIGHTCOVE_POLICY_KEY")
        catalog.findVideoByID("5331249891001", object : VideoListener() {
            // Add the video to the BrightcoveVideoView.
            override fun onVideo(video: Video) {
                baseVideoView.add(video)
                baseVideoView.addListener("play") {
                    vm.setFanTvStreamIsPlaying()
                }
            }
        })

        shouldPlay()

        return view
    }

    private fun shouldPlay() {
        // Because it is observed with viewLifecycleOwner, the subscription ends when this
        // fragment's view is destroyed.
        vm.fanTvStreamIsPlaying().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                val shouldStart = it
                if (shouldStart)
                    baseVideoView.start()
                else
                    baseVideoView.stopPlayback()
            }
        })
    }

    /**
     * Assigned in onCreateView, before shouldPlay and the play listener read it.
     */
    lateinit var vm: BcPlayerViewModel

}
