/*
 * Customises Batch push notifications so they play a sound named in the push payload and open the
 * splash screen with the push's deep link. getChannelId reads the payload's sound, derives a
 * channel id from it and stores the cleaned name in a companion field.
 * getPushNotificationCompatBuilder later reads that shared field to pick a raw resource, so it
 * relies on getChannelId having run first for the same push.
 */
package at.dordanix.android.Batch

import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle

import androidx.core.app.NotificationCompat

import at.dordanix.android.AppMode.Default.Splash.SplashActivity

import com.batch.android.BatchNotificationInterceptor
import com.batch.android.BatchPushPayload

import org.json.JSONObject

import timber.log.Timber

class NotificationInterceptor: BatchNotificationInterceptor(){

    companion object{
        /**
         * Shared by all instances; stays empty until getChannelId succeeds once, and otherwise
         * keeps the last successful value.
         */
        var soundName: String = ""

        /**
         * A missing or unparsable "aps" entry, or one without "sound", returns channelName
         * unchanged and leaves the stored name as it was. For example, "goal-sound.mp3" becomes
         * "goal_sound" and the channel "batch_channel_goal_sound".
         */
        fun getChannelId(payload: BatchPushPayload, channelName: String): String{
            val sound = payload.pushBundle.get("aps")?.toString()
            // This local shadows the companion field, which is why the write below goes through
            // this.soundName.
            var soundName = ""
            try {
                soundName = JSONObject(sound ?: "{}").getString("sound")
            }catch (e: Exception){
                Timber.e("error custom push: %s", e.localizedMessage)
                return channelName
            }
            val nameFormatted = soundName.replace(".mp3","").replace("-","_").replace(".caf","").replace("newssound","news")
            this.soundName = nameFormatted

            return "batch_channel_$nameFormatted"
        }
    }

    override fun getPushNotificationCompatBuilder(
        context: Context,
        defaultBuilder: NotificationCompat.Builder,
        pushIntentExtras: Bundle,
        notificationId: Int
    ): NotificationCompat.Builder {

        // The default notification tone is kept when building the resource URI throws.
        var customSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        try {
            // Looks up the stored name among raw resources and points an android.resource URI at
            // the resulting id.
            val resId = context.resources.getIdentifier(soundName, "raw", context.packageName)
            customSound = Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$resId")
        }catch (e: NullPointerException){
            Timber.e("Nullpointered when customizing push notification: %s", e.localizedMessage)
        }

        defaultBuilder.setSound(customSound)

        //Setup the Intent for the push notification
        val _link = try {
            // The deep link is the "l" value inside the "com.batch" JSON extra; any failure leaves
            // an empty link.
            JSONObject(pushIntentExtras.get("com.batch")?.toString() ?: "{}").getString("l")
        }catch (e: Exception){
            ""
        }
        val intent = Intent(context, SplashActivity::class.java).apply {
            this.data = Uri.parse(_link)
            // These flags start the splash screen as a fresh task, replacing any existing one.
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        defaultBuilder.setContentIntent(
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        )

        return defaultBuilder
    }
}
