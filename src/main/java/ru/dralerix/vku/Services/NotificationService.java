package ru.dralerix.vku.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;

import ru.dralerix.vku.R;

import unnamed.nw1;
import unnamed.r7;
import unnamed.s7;

/**
 * Shows each incoming push message as a notification on the channel created in onCreate.
 */
public class NotificationService extends FirebaseMessagingService {
    @Override
    public void a(nw1 remoteMessage) {
        // A message with no d() payload is dropped without showing anything.
        if (remoteMessage != null && remoteMessage.d() != null) {
            // The branches differ only in the title: without a.a the notification carries only the
            // body text.
            if (remoteMessage.d().a != null) {
                String title = remoteMessage.d().a;
                String body = remoteMessage.d().b;
                s7 builder = new s7(getApplicationContext(), null);
                builder.a(body);
                builder.b(title);
                builder.D = 1;
                builder.N.icon = R.drawable.logo_notify_small;
                builder.m = false;
                builder.N.when = 0L;
                builder.l = 1;
                // Same string as the channel id created in onCreate; keep the two in step.
                builder.I = "ru.dralerix.vku.Services.NotificationService";
                r7 bigStyle = new r7();
                bigStyle.a(body);
                builder.a(bigStyle);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 1337 makes each new message replace the previous notification, so
                // only the latest one stays visible.
                notificationManager.notify(1337, builder.a());
            } else {
                String body = remoteMessage.d().b;
                s7 builder = new s7(getApplicationContext(), null);
                builder.a(body);
                builder.D = 1;
                builder.N.icon = R.drawable.logo_notify_small;
                builder.m = false;
                builder.N.when = 0L;
                builder.l = 1;
                builder.I = "ru.dralerix.vku.Services.NotificationService";
                r7 bigStyle = new r7();
                bigStyle.a(body);
                builder.a(bigStyle);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1337, builder.a());
            }
        }
    }

    @Override
    public void onCreate() {
        // NotificationChannel exists only from API 26. Creating a channel that already exists does
        // not change its importance, so a new importance here reaches existing installs only under
        // a new id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.notify_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("ru.dralerix.vku.Services.NotificationService", name, importance);
            channel.setShowBadge(true);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(channel);
        }
    }
}
