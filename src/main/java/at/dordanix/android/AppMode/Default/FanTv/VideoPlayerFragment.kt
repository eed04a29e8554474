/*
 * Shows a YouTube player inside a fragment. onCreate reads the URL argument, and onCreateView
 * inflates the layout and starts initializing the YouTube view with this fragment as its listener.
 * The outcome arrives in one of the two listener callbacks: on success a fixed video id is cued,
 * and on failure the user sees a recovery dialog or a toast. A separate MediaPlayer path ties
 * playback to a SurfaceView's surface lifecycle.
 */
package at.dordanix.android.AppMode.Default.FanTv

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import at.dordanix.android.R

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

class VideoPlayerFragment :Fragment(), YouTubePlayer.OnInitializedListener{

    private lateinit var v: View

    private lateinit var ytView: YouTubePlayerView
    private val RECOVERY_REQUEST = 1

    private lateinit var mediaPlayer: MediaPlayer
    private lateinit var surfaceView: SurfaceView



    private lateinit var videoUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // A missing key gives an empty string. If the fragment has no arguments bundle at all,
            // videoUrl stays unset, and any later read throws
            // UninitializedPropertyAccessException.
            videoUrl = it.getString("VIDEO_FEED_ITEM_URL") ?: ""
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.video_player_fragment, container, false)
        ytView = v.findViewById(R.id.ytPlayerView) as YouTubePlayerView
        // Initialization is asynchronous. The result is delivered later to onInitializationSuccess
        // or onInitializationFailure, because this fragment is passed as the listener.
        ytView.initialize(getString(R.string.youtube_api_key), this)
        return v
    }
    private fun preparePlayer(){
        val uri = Uri.parse(videoUrl)
        mediaPlayer = MediaPlayer.create(
                activity,
                uri
        )

        // Playback starts only once a surface exists, because setDisplay needs a valid holder.
        // Releasing on surfaceDestroyed frees the player, so a new surface needs a new
        // MediaPlayer.
        surfaceView.holder.addCallback(object: SurfaceHolder.Callback{
            override fun surfaceCreated(holder: SurfaceHolder) {
                mediaPlayer.setDisplay(holder)
                mediaPlayer.start()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                mediaPlayer.release()
            }


        })

    }


    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        // wasRestored is true when the player brings back its previous state, for example after a
        // configuration change. Cueing again would reset that state. cueVideo loads the video
        // without starting playback, and it uses the literal id rather than videoUrl.
        if(!wasRestored){
            player.cueVideo("fhWaJi1Hsfo")
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, errorReason: YouTubeInitializationResult) {
        // RECOVERY_REQUEST is the request code the recovery dialog uses when it starts the
        // resolving activity.
        if(errorReason.isUserRecoverableError){
            errorReason.getErrorDialog(activity, RECOVERY_REQUEST).show()
        }else
            Toast.makeText(
                    activity,
                    "error".format(errorReason.toString()),
                    Toast.LENGTH_LONG
            ).show()
    }

}
