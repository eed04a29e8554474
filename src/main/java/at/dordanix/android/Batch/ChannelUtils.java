package at.dordanix.android.Batch;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioAttributes;
import android.net.Uri;

import at.dordanix.android.R;

import timber.log.Timber;

/**
 * Helper that registers the Batch notification channels; extends ContextWrapper so resource,
 * colour and system-service lookups go through the wrapped context.
 */
public class ChannelUtils extends ContextWrapper {
    private NotificationManager mManager;


    public ChannelUtils(Context base) {
        super(base);
    }

    /**
     * Each channel id is "batch_channel_" plus the sound name, so renaming a sound name creates a
     * new channel and leaves the old one registered with the system.
     */
    public void createChannelsBatch() {
        createChannel("News", "news");
        createChannel("Aktion", "aktion");
        createChannel("Live_Pfiff", "pfiff");
        createChannel("Live_Tor", "tooor");
        createChannel("Live_Gegentor", "gegentor");
    }

    /**
     * soundName doubles as the raw resource name and the channel id suffix; for "tooor" the id is
     * "batch_channel_tooor" and the sound resolves to the raw resource named tooor.
     */
    private void createChannel(String title, String soundName) {
        String channelId = "batch_channel_" + soundName;

        // create android channel
        NotificationChannel androidChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT);
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true);
        // Sets whether notification posted to this channel should vibrate.
        androidChannel.enableVibration(true);
        // Sets the notification light color for notifications posted to this
        // channel, if the device supports this feature.
        androidChannel.setLightColor(getColor(R.color.colorPrimary));

        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build();

        // Sets the sound of the notifications in this channel
        Uri sound = Uri.EMPTY; // Default sound
        // getIdentifier returns 0 rather than throwing when no raw resource matches, so a missing
        // file yields a URI ending in "/0", not the Uri.EMPTY fallback.
        int customSound;
        // Only a NullPointerException is caught here; in that case sound keeps its Uri.EMPTY value
        // and the channel is still created.
        try {
            customSound = getApplicationContext().getResources().getIdentifier(soundName, "raw", getApplicationContext().getPackageName());
            sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    getApplicationContext().getPackageName() + "/" + customSound);
        } catch (NullPointerException e) {
            Timber.e("Nullpointered when customizing push notification: %s", e.getLocalizedMessage());
        }

        // Sound and audio attributes are fixed once the channel exists; later calls with the same
        // id do not change them, so sound changes need a new channel id.
        androidChannel.setSound(sound, audioAttributes);

        // Register our objects in the Android system
        getManager().createNotificationChannel(androidChannel);
    }

    /**
     * Lazily fetches the NotificationManager and reuses it; not synchronized, so concurrent first
     * calls may each look it up.
     */
    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }
}
