// Stand-in for OneSignal's NotificationExtenderService (3.x). The push host starts the service with
// an Intent whose string extra "payload" (EXTRA_PAYLOAD) holds the JSON payload
// {"title": .., "body": .., "additionalData": {..}}; onNotificationProcessing runs at once with it.
// displayNotification builds the notification with NotificationCompat, applies the extender, posts
// it to NotificationManager and returns its id; when onNotificationProcessing returns false the
// notification is shown as it is.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {
    public static final String EXTRA_PAYLOAD = "payload";
    private OSNotificationReceivedResult currentResult;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        return new OSNotificationDisplayedResult(
                OneSignal.showNotification(this, currentResult.payload, overrideSettings.extender));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            currentResult = new OSNotificationReceivedResult(
                    new OSNotificationPayload(new JSONObject(intent.getStringExtra(EXTRA_PAYLOAD))));
            if (!onNotificationProcessing(currentResult)) {
                displayNotification(new OverrideSettings());
            }
        } catch (JSONException e) {
            Log.e("OneSignal", "Bad notification payload", e);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
