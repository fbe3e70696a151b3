/*
 * Registers a notification channel with the given id and name, default importance, blue light
 * color and private lock-screen visibility.
 */
package app.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

public abstract class NotificationChannelCompat {
    public static void createNotificationChannel(Context context, String channelId, String channelName) {
        // NotificationChannel exists only from API 26, and nothing here checks the version, so
        // callers must run on API 26 or later.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If getSystemService returns null, the method returns without creating the channel and
        // without reporting anything.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
