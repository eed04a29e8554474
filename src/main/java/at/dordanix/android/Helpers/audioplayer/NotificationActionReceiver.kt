/*
 * Turns a notification button's broadcast into a call to the manager's play or pause lambda, which
 * does nothing when no service has set it.
 */
package at.dordanix.android.Helpers.audioplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationActionReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action: String? = intent?.action
        when(AudioPlayerActions.valueOf(action ?: "")) {
            AudioPlayerActions.PAUSE_ACTION -> AudioPlayerManager.instance.pause()
            AudioPlayerActions.PLAY_ACTION-> AudioPlayerManager.instance.play()
        }
    }
}
