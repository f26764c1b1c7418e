/*
 * Turns incoming Firebase messages that carry a notification payload into system notifications;
 * data-only messages produce nothing. onMessageReceived passes the payload, the collapse key and
 * the message-as-intent to showNotification. showNotification reads the badge count, builds a
 * StartActivity launch intent carrying the push extras, picks the notification id, and wraps the
 * intent in a PendingIntent. It then has buildNotification create a channel-based builder on
 * Android O and later or a NotificationCompat builder before that. It posts the result and finally
 * reports the badge count to PermissionCallbacks.
 */
package de.galdaren.foxdox.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.galdaren.foxdox.StartActivity;
import de.foxdox.postbox.R;

import java.util.Random;

import preferences.PreferenceStore;

import app.ui.PermissionCallbacks;

import androidx.core.content.ContextCompat;

public class FoxdoxFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The notification's title and body may be null; buildNotification replaces a null or empty
     * title, while the body is used as it is.
     */
    private void showNotification(RemoteMessage.Notification notification, String collapseKey, Intent intentFromPush) {
        String title = notification.getTitle();
        String body = notification.getBody();

        // The badge count defaults to 0 and is only parsed when a "badge" extra exists; it must be
        // a decimal integer string, e.g. "3" gives 3.
        int badgeNumber = 0;
        if (intentFromPush.getExtras() != null && intentFromPush.getExtras().getString("badge") != null) {
            String badge = intentFromPush.getExtras().getString("badge");
            badgeNumber = Integer.parseInt(badge);
        }

        PreferenceStore preferenceStore = new PreferenceStore(FoxdoxFirebaseMessagingService.this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification manager nothing is posted and the badge count is not reported.
        if (notificationManager != null) {
            Intent launchIntent = new Intent(FoxdoxFirebaseMessagingService.this, StartActivity.class);
            // With the lock-screen preference on (default false), the tap starts StartActivity in
            // a fresh task and clears the existing one.
            if (preferenceStore.getBoolean("IsLockScreenEnabled", Boolean.FALSE)) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // The push extras are copied so StartActivity receives the message data.
            if (intentFromPush.getExtras() != null) {
                launchIntent.putExtras(intentFromPush.getExtras());
            }
            // Collapsible pushes all share id 1, so each new one replaces the previous
            // notification and reuses the same PendingIntent request code.
            int notificationID = 1;
            // nextInt(MAX_VALUE - 1) returns 0 to MAX_VALUE - 2; adding 1 gives an id from 1 to
            // MAX_VALUE - 1, so it is never 0. The key is matched ignoring case.
            if (collapseKey != null && collapseKey.equalsIgnoreCase("do_not_collapse")) {
                // Each non-collapsing notification gets its own id
                notificationID = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
            }
            // CANCEL_CURRENT replaces an older pending intent with the same request code so the
            // new push extras are the ones delivered.
            int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT;
            // From Android 12 a PendingIntent must declare mutability, so immutable is added
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // The request code equals the notification id, so a non-collapsing notification gets
            // its own PendingIntent and keeps its own extras.
            PendingIntent intent = PendingIntent.getActivity(FoxdoxFirebaseMessagingService.this, notificationID, launchIntent, flags);

            Notification notifyingBuilder = buildNotification(title, body, notificationManager, intent);
            // Before O, vibration is added through the defaults field; from O, the channel
            // settings govern it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notifyingBuilder.defaults |= Notification.DEFAULT_VIBRATE;
            }
            notificationManager.notify(notificationID, notifyingBuilder);
            // Reported only after the notification has been posted.
            PermissionCallbacks.notifyState(badgeNumber, true);
        }
    }

    /**
     * On O and later, the "default" channel is created on every call; recreating an existing
     * channel id does not reset importance or other settings the user has changed. Before O,
     * lights (1000 ms on, 1000 ms off) and the default notification sound are set on the builder
     * itself, since there are no channels.
     */
    private Notification buildNotification(String title, String body, NotificationManager notificationManager, PendingIntent intent) {
        Notification notification;
        if (title == null || title.isEmpty()) {
            title = getString(R.string.app_name);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default", getResources().getString(R.string.NotificationChannelName), NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(ContextCompat.getColor(FoxdoxFirebaseMessagingService.this, R.color.primary_color));
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
            Notification.Builder notifyBuilder = new Notification.Builder(this, "default");
            notifyBuilder.setSmallIcon(R.drawable.ic_push_small);
            notifyBuilder.setContentTitle(title);
            notifyBuilder.setContentText(body);
            notifyBuilder.setAutoCancel(true);
            notifyBuilder.setColor(ContextCompat.getColor(FoxdoxFirebaseMessagingService.this, R.color.primary_color));
            notifyBuilder.setStyle(new Notification.BigTextStyle().bigText(body));
            notifyBuilder.setContentIntent(intent);
            notification = notifyBuilder.build();
        } else {
            NotificationCompat.Builder notifyingBuilder = new NotificationCompat.Builder(FoxdoxFirebaseMessagingService.this);
            notifyingBuilder.setSmallIcon(R.drawable.ic_push_small);
            notifyingBuilder.setContentTitle(title);
            notifyingBuilder.setContentText(body);
            notifyingBuilder.setAutoCancel(true);
            notifyingBuilder.setColor(ContextCompat.getColor(FoxdoxFirebaseMessagingService.this, R.color.primary_color));
            notifyingBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
            notifyingBuilder.setLights(ContextCompat.getColor(FoxdoxFirebaseMessagingService.this, R.color.primary_color), 1000, 1000);
            notifyingBuilder.setContentIntent(intent);
            notifyingBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notification = notifyingBuilder.build();
        }
        return notification;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // super runs first, then only messages with a notification payload are shown.
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification(), remoteMessage.getCollapseKey(), remoteMessage.toIntent());
        }
    }
}
