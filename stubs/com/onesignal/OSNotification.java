// Stand-in for OneSignal's OSNotification: a received push and whether the app was in focus.
package com.onesignal;

import androidx.core.app.NotificationCompat;

public class OSNotification {
    public OSNotificationPayload payload;
    public boolean isAppInFocus;
    NotificationCompat.Extender extender;

    public OSNotification(OSNotificationPayload payload, boolean isAppInFocus) {
        this.payload = payload;
        this.isAppInFocus = isAppInFocus;
    }

    public OSMutableNotification mutableCopy() {
        return new OSMutableNotification(this);
    }
}
