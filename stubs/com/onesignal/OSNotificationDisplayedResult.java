// Stand-in for OneSignal's OSNotificationDisplayedResult: the id of the posted notification.
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;

    public OSNotificationDisplayedResult(int androidNotificationId) {
        this.androidNotificationId = androidNotificationId;
    }
}
