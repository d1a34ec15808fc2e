/*
 * Stand-in for Google Play services, the host program on the phone (not its client library):
 * shows a Play services error to the user as a notification that carries the error code.
 */
package com.google.android.gms.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private static final String CHANNEL_ID = "google_play_services";

    private GooglePlayServicesUtil() {
    }

    public static void showErrorNotification(int errorCode, Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Google Play services", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle("Google Play services")
                .setContentText("Errore di Google Play services: " + errorCode)
                .build();
        notificationManager.notify(CHANNEL_ID, errorCode, notification);
    }
}
