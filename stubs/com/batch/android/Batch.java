// Stand-in for the Batch push SDK (com.batch.android), which no registry serves: the members the app
// calls, with no push server behind them. Saved user attributes stay in this process (User.attributes).
package com.batch.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Batch {

    private static Config config;

    private Batch() {
    }

    public static void setConfig(Config config) {
        Batch.config = config;
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static final class User {

        /** What the last save() of each attribute sent (Batch's server would receive it). */
        public static final Map<String, Object> attributes = new HashMap<>();

        /**
         * New at each process start, while Batch keeps one installation ID across launches.
         */
        private static final String installationId = UUID.randomUUID().toString();

        private User() {
        }

        public static String getInstallationID() {
            return installationId;
        }

        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }
    }

    public static final class Push {

        private static BatchNotificationInterceptor interceptor;
        private static final ChannelsManager channelsManager = new ChannelsManager();

        private Push() {
        }

        public static void setNotificationInterceptor(BatchNotificationInterceptor interceptor) {
            Push.interceptor = interceptor;
        }

        public static ChannelsManager getChannelsManager() {
            return channelsManager;
        }

        /**
         * Icon, color and sound are dropped here; Batch applies them to the notifications it
         * shows.
         */
        public static void setSmallIconResourceId(int resId) {
        }

        public static void setNotificationsColor(int color) {
        }

        public static void setSound(Uri uri) {
        }
    }

    public static final class ChannelsManager {

        public interface ChannelIdInterceptor {
            String getChannelId(BatchPushPayload payload, String deducedChannelId);
        }

        private ChannelIdInterceptor channelIdInterceptor;

        public void setChannelIdInterceptor(ChannelIdInterceptor interceptor) {
            channelIdInterceptor = interceptor;
        }
    }
}
