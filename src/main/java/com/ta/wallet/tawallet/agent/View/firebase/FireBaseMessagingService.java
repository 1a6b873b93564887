/*
 * Turns incoming push messages that carry a notification payload into a system notification that
 * opens the Notifications activity. onMessageReceived builds the tap intent and fetches the
 * payload's image through downloadBitmap. It uses a big-picture layout when an image URL is
 * present and a big-text layout otherwise. Both layouts post on the "Default" channel under id 0,
 * so each new message replaces the one shown before. onNewToken passes each new registration token
 * to handleNewToken.
 */
package com.ta.wallet.tawallet.agent.View.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Notifications;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FireBaseMessagingService extends FirebaseMessagingService {
    /**
     * Holds the image fetched for the latest message. It is null when there is no image or the
     * download failed.
     */
    Bitmap iconBitmap;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Intent intents = new Intent(this, Notifications.class);
        intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP brings an existing Notifications screen to the top instead of stacking another
        // copy. FLAG_IMMUTABLE keeps the wrapped intent from being filled in by whoever sends it.
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intents, PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Data-only messages have no notification part and produce no notification.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        // String.valueOf turns a null image Uri into the text "null", which the check below treats
        // as no image.
        String imageUri = String.valueOf(remoteMessage.getNotification().getImageUrl());
        // Runs before the image check. For the text "null", new URL throws, and downloadBitmap
        // catches it and returns null.
        iconBitmap = downloadBitmap(imageUri);

        if (!imageUri.equalsIgnoreCase("null") && !imageUri.isEmpty()) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Default")
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.tawallet_launcher_round)).setSmallIcon(R.drawable.tawalletnotificationicon).setColor(getResources().getColor(R.color.primary_light))
                    .setContentTitle(remoteMessage.getNotification().getTitle()).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(iconBitmap).setSummaryText(remoteMessage.getNotification().getBody())).setAutoCancel(true).setSound(soundUri).setContentIntent(pendingintent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Notification channels are required on Android O and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
                // Creating a channel whose id already exists keeps the existing channel, so
                // repeating this call for every message does not add channels.
                notificationManager.createNotificationChannel(channel);
            }
            // Id 0 is shared with the text-only branch, so each post replaces the previous
            // notification.
            notificationManager.notify(0, notificationBuilder.build());
        } else {
            // Without an image, the body is shown as the collapsed content text and again as big
            // text when expanded.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Default")
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.tawallet_launcher_round)).setSmallIcon(R.drawable.tawalletnotificationicon).setColor(getResources().getColor(R.color.primary_light))
                    .setContentTitle(remoteMessage.getNotification().getTitle()).setContentText(remoteMessage.getNotification().getBody()).setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody())).setAutoCancel(true).setSound(soundUri).setContentIntent(pendingintent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Opens a connection to url and decodes the response body into a Bitmap. Any exception, such
     * as a malformed URL or a network error, is printed and yields null. BitmapFactory also
     * returns null when the bytes are not a decodable image.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream after decoding, even when decoding fails.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onNewToken(String token) {
        handleNewToken(token);
    }

    public void handleNewToken(String token) {
    }
}
