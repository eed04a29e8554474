/*
 * Plays a single Brightcove video chosen by the "BC_VIDEO_ID" intent extra. It inflates the
 * layout, reads the id, and asks a Catalog built on the video view's event emitter to find that
 * video. Once found, the video is added and started. The close button ends the activity.
 */
package at.dordanix.android.AppMode.Live

import android.os.Bundle
import android.widget.ImageView
import at.dordanix.android.R
import com.brightcove.player.appcompat.BrightcovePlayerActivity
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerTextureVideoView

class LivePlayerActivity : BrightcovePlayerActivity() {
    private lateinit var liveVideoView: BrightcoveExoPlayerTextureVideoView
    private lateinit var videoId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_player)

        // If the intent or the extra is missing, the id becomes empty and the lookup below still
        // runs with it.
        videoId = intent?.extras?.getString("BC_VIDEO_ID") ?: ""
        val closeBtn: ImageView = findViewById(R.id.closeBtn)
        closeBtn.setOnClickListener {
            finish()
        }

        liveVideoView = findViewById(R.id.brightcove_video_view)
        // The Catalog is built on this emitter so its events go through the same player view.
        val eventEmitter = liveVideoView.eventEmitter

        val catalog = Catalog(eventEmitter, "YOUR_ACCOUNT_ID", "YOUR_POLICY_KEY")
        // Finds the video
        catalog.findVideoByID(videoId, object: VideoListener() {
            // The video is added to the view and playback starts only when the lookup succeeds,
            // after onCreate has returned.
            override fun onVideo(video: Video) {
                liveVideoView.add(video)
                liveVideoView.start()
            }

            override fun onError(error: String) {
            }
        })
    }

}
