/*
 * Shows and removes a single call-status notification built from a custom collapsed layout. Both
 * methods use notification id 0. Each createNotification call therefore replaces the notification
 * already shown, and cancelNotification removes whatever is showing. On API 26 and above, the
 * "Call Notify" channel is registered before the notification is posted, because the builder
 * refers to that channel id. Tapping the notification opens the given activity with the current
 * subtitle.
 */
package com.solvarex.psychicsutra.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.solvarex.psychicsutra.R;

public class CallNotificationHelper {

    public static void createNotification(Context context, int psychicImage, String title,
                                          String subtitle, boolean chronometerRunning,
                                          Class<?> activityClass) {
        RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.view_collapsed_notification);
        collapsedView.setImageViewResource(R.id.notification_icon, psychicImage);
        collapsedView.setTextViewText(R.id.content_title, title);
        collapsedView.setTextViewText(R.id.content_text, subtitle);
        // The base is set to the current elapsed time, so every rebuild restarts the timer from
        // zero. chronometerRunning decides whether it ticks or stays frozen.
        collapsedView.setChronometer(R.id.durationChronometer, SystemClock.elapsedRealtime(), null, chronometerRunning);
        // This channel id must match the one created below, or the notification is not shown on
        // API 26 and above.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "Call Notify");
        // setOnlyAlertOnce keeps repeated posts under the same id from alerting again. The same
        // layout serves as both the collapsed and the expanded view.
        mBuilder.setSmallIcon(psychicImage)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(collapsedView)
                .setSound(null)
                .setCustomHeadsUpContentView(null);
        // Creates an Intent for the Activity
        Intent notifyIntent = new Intent(context, activityClass);
        // The opened activity can read the latest status text from this extra.
        notifyIntent.putExtra("subtitle", subtitle);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one intent that every tap can fire, and
        // each rebuild puts the new subtitle into it.
        PendingIntent notifyPendingIntent =
                PendingIntent.getActivity(
                        context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                );
        mBuilder.setContentIntent(notifyPendingIntent);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists does
        // nothing, so calling this on every update is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("Call Notify", "Call Notify", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setShowBadge(false);
            mNotifyMgr.createNotificationChannel(mChannel);
        }
        // Must stay equal to the id in cancelNotification, or cancelling would miss this
        // notification.
        int notificationId = 0;
        // Builds the notification and issues it.
        mNotifyMgr.notify(notificationId, mBuilder.build());
    }

    public static void cancelNotification(Context context) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = 0;
        // Removes the notification posted under id 0; if none is showing, nothing happens.
        mNotifyMgr.cancel(notificationId);
    }
}
