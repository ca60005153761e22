/*
 * Feeds remote messages straight into MyFirebaseMessagingService and checks the notification it
 * posts through the system NotificationManager, read back from Robolectric's shadow. The first
 * message carries a notification body and the second only data. Both must end up under the same
 * tag and id, so the second replaces the first, and the notification's content intent must open
 * InitialActivity.
 */
package com.mirevan.beerhaunter.utils.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.InitialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    @Test
    public void aPushShowsANotificationThatOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // The message has empty data and a notification with only a body, so the title is expected
        // to come from app_name.
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(), new RemoteMessage.Notification("Caña a 1 euro", null)));
        // Tag and id must match what the service posts, or nothing is found.
        Notification shown = notifications.getNotification("Haunter", 231);
        assertEquals(app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Caña a 1 euro", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the pending intent starts its activity, which the application's shadow records.
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), opened.getComponent().getClassName());

        // A data-only message takes its text from "body" and replaces the one shown.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("body", "Nuevo bar"), null));
        assertEquals(1, notifications.size());
        assertEquals("Nuevo bar", notifications.getNotification("Haunter", 231).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
