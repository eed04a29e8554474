// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), a jar that no registry
// serves: only the members the app calls. The player view is a plain view; initializing it succeeds at
// once with a player that cues the video and plays nothing.
package com.google.android.youtube.player

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View

interface YouTubePlayer {
    fun cueVideo(videoId: String)

    interface Provider {
        fun initialize(developerKey: String, listener: OnInitializedListener)
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider, player: YouTubePlayer, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider, errorReason: YouTubeInitializationResult)
    }
}

class YouTubePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), YouTubePlayer.Provider {
    override fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) =
        listener.onInitializationSuccess(this, object : YouTubePlayer {
            override fun cueVideo(videoId: String) {}
        }, false)
}

open class YouTubeBaseActivity : Activity()

enum class YouTubeInitializationResult {
    SERVICE_MISSING;

    /**
     * Always false here; the YouTube API reports a missing service as recoverable by the user.
     */
    val isUserRecoverableError: Boolean get() = false

    fun getErrorDialog(activity: Activity?, requestCode: Int): Dialog = AlertDialog.Builder(activity).setMessage(name).create()
}
