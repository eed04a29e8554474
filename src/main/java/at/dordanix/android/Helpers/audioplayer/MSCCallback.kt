/*
 * Passes the media session's play, pause and stop commands to the manager's lambdas; stop is
 * handled the same way as pause.
 */
package at.dordanix.android.Helpers.audioplayer

import android.support.v4.media.session.MediaSessionCompat

class MSCCallback: MediaSessionCompat.Callback() {
    override fun onPlay() {
        AudioPlayerManager.instance.play()
    }
    override fun onPause() {
        AudioPlayerManager.instance.pause()
    }
    override fun onStop() {
        AudioPlayerManager.instance.pause()
    }
}
