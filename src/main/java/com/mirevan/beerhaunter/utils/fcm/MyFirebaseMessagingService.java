/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification whose tap opens
 * InitialActivity in a fresh task. onMessageReceived hands the message to
 * sendNotificationFirebase, which takes the text from the notification title, or from the "body"
 * data entry when the message carries data only. It then builds the notification on a channel on
 * Android 8 and later, or with legacy priority and lights on older versions, and posts it. Every
 * post uses the same tag and id, so a new message replaces the one shown before.
 */
package com.mirevan.beerhaunter.utils.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.InitialActivity;
import com.mirevan.beerhaunter.utils.Constants;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Show a notification for every received message
        sendNotificationFirebase(remoteMessage);

    }

    private void sendNotificationFirebase(RemoteMessage remoteMessage) {

        Intent intent;
        String mensaje;
        intent = new Intent(this, InitialActivity.class);

        // The notification's title, not its body, becomes the text, because the app name is used
        // as the title.
        if (remoteMessage.getNotification() != null) {
            mensaje = remoteMessage.getNotification().getTitle();
        } else {
            Log.i(Constants.TAG, "NOTIFICATION IS NULL: " + remoteMessage.getData());
            mensaje = remoteMessage.getData().get("body");
        }

        String fieldId = remoteMessage.getData().get("fieldId");
        String alertType = remoteMessage.getData().get("alertType");

        // A service context needs NEW_TASK to start an activity, and CLEAR_TASK drops the existing
        // task so the tap starts fresh from InitialActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        Notification.Builder notificationBuilder;
        // Notification channels exist from Android 8. Creating one again with the same id on each
        // message does not add a second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            NotificationChannel channel = new NotificationChannel(channelId, "Haunter Channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new Notification.Builder(this, channelId);

        } else {
            // Before channels, priority and lights are set per notification: a red light on for
            // 3000 ms and off for 3000 ms.
            notificationBuilder = new Notification.Builder(this);
            notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            notificationBuilder.setLights(Color.RED, 3000, 3000);
        }


        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(mensaje);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_icon);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ic_logo));

        notificationBuilder.setAutoCancel(true);
        // setColor is available only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getResources().getColor(R.color.colorAccent));
        }

        // The request code is fixed and FLAG_UPDATE_CURRENT is set, so every notification shares
        // one PendingIntent, which is updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1234, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);
        // Tag "Haunter" with id 231 is used for every message, so each notification replaces the
        // previous one.
        notificationManager.notify("Haunter", 231, notificationBuilder.build());


    }
}
