/*
 * Static slot that holds one NotificationModel for the whole process; each set replaces the last,
 * and get returns null until something is set.
 */
package com.valnetec.digitalcountingwithclick.onesignal_notification;

public class NotificationParser {
    public static NotificationModel notificationModel;

    public static NotificationModel getNotificationModel() {
        return notificationModel;
    }

    public static void setNotificationModel(NotificationModel notificationModel) {
        NotificationParser.notificationModel = notificationModel;
    }
}
