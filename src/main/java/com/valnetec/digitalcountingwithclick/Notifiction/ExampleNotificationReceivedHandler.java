/*
 * Copies the type and title from the additional data of each OneSignal notification received while
 * the app runs into static fields. The type goes into ExampleNotificationOpenedHandler.notiType,
 * which the tap handler shares, and the title into this class's own notiTitle. The other static
 * fields and the helper are not touched here.
 */
package com.valnetec.digitalcountingwithclick.Notifiction;

import android.content.Context;

import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class ExampleNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    Context mContext;
    public static String notiTitle = "";
    public static String notiExpireDate = "";
    public static String notiOfferId = "";
    public static boolean isNotiOffer = false;

    Helper helper;

    public ExampleNotificationReceivedHandler(Context context) {
        mContext = context;
        helper = new Helper();
    }

    /*
        Called when a notification is received while your app is running
     */
    @Override
    public void notificationReceived(OSNotification notification) {
        JSONObject data = notification.payload.additionalData;

        if (data != null) {
            try {
                // An absent key leaves the earlier value in place, and a JSONException skips
                // whatever remains to be read.
                if (data.has("type"))
                    ExampleNotificationOpenedHandler.notiType = "" + data.getString("type");
                if (data.has("title"))
                    notiTitle = "" + data.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
