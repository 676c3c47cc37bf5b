// Stand-in for OneSignal's OSNotificationReceivedEvent: complete(notification) shows the given
// notification with its extender (complete(null) shows nothing).
package com.onesignal;

import android.content.Context;

public class OSNotificationReceivedEvent {
    private final Context context;
    private final OSNotification notification;

    OSNotificationReceivedEvent(Context context, OSNotification notification) {
        this.context = context;
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification notification) {
        if (notification != null) {
            OneSignal.showNotification(context, notification.payload, notification.extender);
        }
    }
}
