/*
 * Plays one YouTube video whose title, description, URL and id come from the extras that
 * VideoFeedAdapter sets. The activity closes if there are no extras or the URL is empty. When no
 * id is given, the id is cut out of the URL. The YouTubePlayerView is then initialised
 * asynchronously with the API key, and the success callback cues the video. A recoverable
 * initialisation error shows a dialog whose result leads onActivityResult to initialise again.
 */
package at.dordanix.android.AppMode.Default.FanTv

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.widget.Toolbar

import at.dordanix.android.R

import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

class VideoPlayerActivity: YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    private lateinit var videoUrl: String
    private lateinit var videoId: String
    private var title: String? = null
    private var description: String? = null
    private var isYoutube: Boolean = false

    private lateinit var toolbar: Toolbar

    private var videoView: VideoView? = null
    private var videoActivityView: ViewGroup? = null
    private var mediaController: MediaController? = null
    private var controlsHelper: View? = null

    /**
     * Request code that links the recovery dialog's result back to onActivityResult.
     */
    private val recoveryRequests = 1
    private lateinit var ytView: YouTubePlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_player)

        val intent = this.intent
        val extras = intent.extras
        if (extras != null) {
            // Missing extras become empty strings, so the lateinit fields are set whenever extras
            // exist.
            this.title = extras.getString("VIDEO_FEED_ITEM_TITLE") ?: ""
            this.description = extras.getString("VIDEO_FEED_ITEM_DESCRIPTION") ?: ""
            this.videoUrl = extras.getString("VIDEO_FEED_ITEM_URL") ?: ""
            this.videoId = extras.getString("VIDEO_FEED_ITEM_YOUTUBE_ID") ?: ""
            this.isYoutube = true

            if (videoUrl.isEmpty()) {
                // finish() only schedules closing, so the rest of onCreate still runs.
                finish()
            }

        } else {
            // switch back if no extras available
            finish()
            return
        }

        toolbar = findViewById(R.id.videoPlayerToolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white)
        toolbar.setNavigationOnClickListener { finish() }

        // Without an explicit id it is taken from the URL after the first '='. Example:
        // "watch?v=abc&t=5&x=1" gives "abc&t=5&x=1", then cutting at the first '&' gives "abc".
        if (videoId.isEmpty()) {
            // If the URL has no '=', indexOf gives -1, so the substring starts at 0 and the whole
            // URL becomes the id.
            this.videoId = this.videoUrl.substring(this.videoUrl.indexOf("=") + 1)
            if (this.videoId.contains("&")){
                this.videoId = this.videoId.substring(0, this.videoId.indexOf("&"))
            }
        }

        ytView = findViewById(R.id.ytPlayerView)
        // The result is reported later through onInitializationSuccess or onInitializationFailure
        // on this activity.
        ytView.initialize(getString(R.string.youtube_api_key), this)

        // Only the YouTube view stays visible.
        findViewById<VideoView>(R.id.videoView).visibility = View.GONE
        findViewById<View>(R.id.mediaControllerHelper).visibility = View.GONE
        ytView.visibility = View.VISIBLE

    }

    private val softButtonsHeight: Int
        get() {
            val metrics = DisplayMetrics()
            this.windowManager.defaultDisplay.getMetrics(metrics)
            val usableHeight = metrics.heightPixels
            this.windowManager.defaultDisplay.getRealMetrics(metrics)
            val realHeight = metrics.heightPixels

            return if (realHeight > usableHeight)
                realHeight - usableHeight
            else
                0
        }

    protected fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
        return ytView
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        // A restored player keeps its own state. Otherwise cueVideo loads the video without
        // starting playback.
        if (!wasRestored) {
            player.cueVideo(this.videoId)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, errorReason: YouTubeInitializationResult) {

        if (errorReason.isUserRecoverableError) {
            // The dialog's outcome returns through onActivityResult with recoveryRequests as the
            // request code.
            errorReason.getErrorDialog(this, recoveryRequests).show()
        } else {
            val errorMessage = String.format("error", errorReason.toString())
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Retries initialisation whatever the result code is.
        if (requestCode == recoveryRequests) {
            // Retry initialization if user performed a recovery action
            this.getYouTubePlayerProvider()
                .initialize(getString(R.string.youtube_api_key), this)
        }
    }

}
