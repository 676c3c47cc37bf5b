/*
 * Adds a large icon and an accent color to each push notification that the OneSignal SDK passes to
 * this service, displays it, and logs the Android notification id it was posted under.
 */
package com.valnetec.digitalcountingwithclick.Notifiction;

import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valnetec.digitalcountingwithclick.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class ExampleNotificationExtenderService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings overrideSettings = new OverrideSettings();
        // The SDK calls this extender while it builds the notification. The color string goes
        // through BigInteger because its value is above Integer.MAX_VALUE, which would make
        // Integer.parseInt throw; intValue keeps the low 32 bits as a signed ARGB int.
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Sets the app icon as large icon and a blue accent color.
                return builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                        R.drawable.ic_launcher)).setColor(new BigInteger("FF0000FF", 16).intValue());
            }
        };

        // displayNotification posts the notification with the override applied and returns a
        // result that holds the id the notification got.
        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);
        // The notification was displayed here, so the default display is skipped.

        return true;
    }
}
