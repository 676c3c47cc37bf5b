// Stand-in for OneSignal's OSMutableNotification: a copy of a received notification whose
// extender is applied when it is shown.
package com.onesignal;

import androidx.core.app.NotificationCompat;

public class OSMutableNotification extends OSNotification {
    OSMutableNotification(OSNotification notification) {
        super(notification.payload, notification.isAppInFocus);
    }

    public void setExtender(NotificationCompat.Extender extender) {
        this.extender = extender;
    }
}
