/*
 * Feeds hand-built RemoteMessage bundles into the NotificationService that Host.service supplies,
 * then reads what was posted under id 1337 through Robolectric's shadow NotificationManager. The
 * message helper builds the bundle of a notification message and notifications reaches the manager
 * through the service's own Context. The second test depends on call order: the data-only message
 * must leave id 1337 empty before the body-only message posts to it.
 */
package ru.dralerix.vku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import host.Host;

import org.junit.Test;

import ru.dralerix.vku.Services.NotificationService;

/** A push message reaching NotificationService becomes notification 1337. */
public class PushTest extends AppTest {
    @Test
    public void aPushMessageIsShownWithItsTitleAndBody() throws Exception {
        // Host supplies the service rather than the test constructing it, so the service has a
        // Context whose NotificationManager the shadow can inspect.
        NotificationService service = (NotificationService) Host.service(NotificationService.class);
        service.onMessageReceived(message("New release", "Version 2019.8 is out"));
        // getNotification gives null when nothing was posted under 1337, so a missing notification
        // fails on the next line rather than in an assertion.
        Notification shown = notifications(service).getNotification(1337);
        assertEquals("New release", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Version 2019.8 is out", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The expected channel id is the service's fully qualified class name.
        assertEquals("ru.dralerix.vku.Services.NotificationService", shown.getChannelId());
    }

    @Test
    public void aMessageWithoutTitleShowsTheBodyAloneAndADataMessageNothing() throws Exception {
        NotificationService service = (NotificationService) Host.service(NotificationService.class);
        Bundle data = new Bundle();
        data.putString("text", "data only");
        // This bundle has only a plain "text" key and none of the gcm.n keys that message() sets,
        // so nothing is expected under id 1337.
        service.onMessageReceived(new RemoteMessage(data));
        assertNull(notifications(service).getNotification(1337));

        // The same service and id are reused; because the null check came first, the notification
        // read next can only come from this body-only message.
        service.onMessageReceived(message(null, "Body only"));
        Notification shown = notifications(service).getNotification(1337);
        // With no title key in the bundle, the notification has no EXTRA_TITLE at all, not an
        // empty one.
        assertNull(shown.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("Body only", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** A notification message as FCM hands it to the service. */
    private static RemoteMessage message(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        // Leaving the key out when the title is null is how the second test builds a body-only
        // message.
        if (title != null) {
            bundle.putString("gcm.n.title", title);
        }
        bundle.putString("gcm.n.body", body);
        return new RemoteMessage(bundle);
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications(Context context) {
        // Wrapping the cast system service with shadowOf lets a test read back posted
        // notifications by id.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
