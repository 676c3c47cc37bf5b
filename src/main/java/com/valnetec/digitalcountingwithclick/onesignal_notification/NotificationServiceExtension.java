/*
 * Hooks into OneSignal's delivery of remote notifications. Each one is copied into a mutable form
 * and given an extender that adds the launcher large icon and an accent color. The copy is then
 * passed back through the event so that OneSignal displays it.
 */
package com.valnetec.digitalcountingwithclick.onesignal_notification;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.valnetec.digitalcountingwithclick.R;
import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.math.BigInteger;

public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {
    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        OSNotification notification = notificationReceivedEvent.getNotification();
        OSMutableNotification modifiedExample = notification.mutableCopy();
        modifiedExample.setExtender(notifBuilder -> decorateNotification(context, notifBuilder));
        // Completing the event with the mutable copy is what makes the extender's changes take
        // effect.
        notificationReceivedEvent.complete(modifiedExample);
    }


    private static NotificationCompat.Builder decorateNotification(
            Context context,
            NotificationCompat.Builder notifBuilder) {
        notifBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        // noinspection ResourceAsColor
        notifBuilder.setColor(new BigInteger("FF0000FF", 16).intValue());
        return notifBuilder;
    }
}
