// Stand-in for the OneSignal push SDK (the 3.x handlers and the 4.x service extension the app
// uses). No push server: it keeps the app id and the handlers the app sets, and the push host hands
// a notification in through two entries, a payload being a JSON object
// {"title": .., "body": .., "additionalData": {..}}:
//  - handleNotificationReceived(payload, isAppInFocus): gives it to the NotificationReceivedHandler,
//    then to the class named by the application meta-data "com.onesignal.NotificationServiceExtension"
//    (an OSRemoteNotificationReceivedHandler), whose event's complete shows it; with no such
//    meta-data it is shown as it is;
//  - handleNotificationOpened(payload, isAppInFocus): gives it to the NotificationOpenedHandler.
// A notification is shown by building it with NotificationCompat, applying the caller's extender
// and posting it to NotificationManager.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

public class OneSignal {
    private static final String CHANNEL_ID = "push";
    private static Context appContext;
    private static String appId;
    private static NotificationOpenedHandler notificationOpenedHandler;
    private static NotificationReceivedHandler notificationReceivedHandler;
    private static int lastNotificationId;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setNotificationOpenedHandler(NotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static void setNotificationReceivedHandler(NotificationReceivedHandler handler) {
        notificationReceivedHandler = handler;
    }

    public static void handleNotificationReceived(JSONObject payload, boolean isAppInFocus)
            throws PackageManager.NameNotFoundException, ReflectiveOperationException {
        OSNotification notification = new OSNotification(new OSNotificationPayload(payload), isAppInFocus);
        if (notificationReceivedHandler != null) {
            notificationReceivedHandler.notificationReceived(notification);
        }
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(appContext, notification);
        Bundle metaData = appContext.getPackageManager()
                .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String extension = metaData == null ? null : metaData.getString("com.onesignal.NotificationServiceExtension");
        if (extension == null) {
            event.complete(notification);
        } else {
            ((OSRemoteNotificationReceivedHandler) Class.forName(extension).getDeclaredConstructor().newInstance())
                    .remoteNotificationReceived(appContext, event);
        }
    }

    public static void handleNotificationOpened(JSONObject payload, boolean isAppInFocus) {
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(
                    new OSNotificationOpenResult(new OSNotification(new OSNotificationPayload(payload), isAppInFocus)));
        }
    }

    /** Builds, extends and posts a notification; returns its id. */
    static int showNotification(Context context, OSNotificationPayload payload, NotificationCompat.Extender extender) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body);
        if (extender != null) {
            builder.extend(extender);
        }
        int id = ++lastNotificationId;
        manager.notify(id, builder.build());
        return id;
    }
}
