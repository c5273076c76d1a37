/*
 * Turns incoming Firebase Cloud Messaging notification payloads into local Android notifications
 * on one high-importance channel. onCreate registers the channel on Android 8.0 and later, and
 * onMessageReceived posts to it under the same channel ID string, so on those versions the channel
 * must exist before the first post. Every message is posted under the fixed ID 1337, so a new
 * message replaces the one already shown instead of stacking.
 */
package ru.dralerix.vku.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ru.dralerix.vku.R;


public class NotificationService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with no notification part, such as data-only ones, are dropped here and nothing
        // is shown for them.
        if (remoteMessage != null && remoteMessage.getNotification() != null) {
            // The two branches differ only in whether a title is set; with a null title the
            // notification shows just the body.
            if (remoteMessage.getNotification().getTitle() != null) {
                String title = remoteMessage.getNotification().getTitle();
                String body = remoteMessage.getNotification().getBody();
                // The builder starts with a null channel and gets it from setChannelId below; that
                // string must match the one registered in onCreate exactly.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), null);
                builder.setContentText(body);
                builder.setContentTitle(title);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setSmallIcon(R.drawable.logo_notify_small);
                // Hiding the timestamp and setting it to zero keeps any time off the notification.
                builder.setShowWhen(false);
                builder.setWhen(0L);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setChannelId("ru.dralerix.vku.Services.NotificationService");
                // BigTextStyle lets a long body expand in full instead of being cut to a single
                // line.
                NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                bigStyle.bigText(body);
                builder.setStyle(bigStyle);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Because the ID is fixed at 1337, each post replaces this service's current
                // notification.
                notificationManager.notify(1337, builder.build());
            } else {
                String body = remoteMessage.getNotification().getBody();
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), null);
                builder.setContentText(body);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setSmallIcon(R.drawable.logo_notify_small);
                builder.setShowWhen(false);
                builder.setWhen(0L);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setChannelId("ru.dralerix.vku.Services.NotificationService");
                NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                bigStyle.bigText(body);
                builder.setStyle(bigStyle);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1337, builder.build());
            }
        }
    }

    @Override
    public void onCreate() {
        // Notification channels exist only from API 26 (O); on older versions the priority set on
        // the builder applies instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.notify_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel whose ID already exists does not add a second one, so this can
            // run every time the service is created.
            NotificationChannel channel = new NotificationChannel("ru.dralerix.vku.Services.NotificationService", name, importance);
            channel.setShowBadge(true);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(channel);
        }
    }
}
