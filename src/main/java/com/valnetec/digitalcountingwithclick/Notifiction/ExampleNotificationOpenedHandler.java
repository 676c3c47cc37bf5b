/*
 * Handles taps on OneSignal notifications. It reads type and title from the payload's additional
 * data, stores them in shared preferences, and opens a screen chosen by whether the app was in the
 * foreground. In the foreground, share, rate and message open MainActivity with a dialog extra,
 * while inapp opens PurchaseActivity and clears the stored flag. In the background,
 * SplashscreenActivity starts and the flag stays set. notiType is static and
 * ExampleNotificationReceivedHandler also writes it, so a value from an earlier payload stays when
 * a new payload has no type key.
 */
package com.valnetec.digitalcountingwithclick.Notifiction;

import android.content.Context;
import android.content.Intent;

import com.valnetec.digitalcountingwithclick.Activity.MainActivity;
import com.valnetec.digitalcountingwithclick.Activity.PurchaseActivity;
import com.valnetec.digitalcountingwithclick.Activity.SplashscreenActivity;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    // This fires when a notification is opened by tapping on it.
    public static String notiType;
    /**
     * Static, so the last title read stays visible to other classes until a later payload
     * overwrites it.
     */
    public static String notiTitle;
    public static String notiOfferId;
    public String notiExpireDate;
    Context context;
    Helper helper;

    /**
     * The context is used both for preference access and to start activities; each intent carries
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a non-activity context.
     */
    public ExampleNotificationOpenedHandler(Context context) {
        this.context = context;
        helper = new Helper();
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;

        if (data != null) {
            try {
                // Only keys present in the payload overwrite the static fields; an absent key
                // leaves whatever an earlier notification stored.
                if (data.has("type")) {
                    notiType = "" + data.getString("type");
                }
                if (data.has("title")) {
                    notiTitle = "" + data.getString("title");
                }
                // Preferences are written and navigation happens only when a non-empty type is
                // known. A payload with only a title just updates notiTitle.
                if (notiType != null && !notiType.equals("") && notiType.length() > 0) {
                    SharedPreferenceClass.setBoolean(context, "is_from_notification", true);
                    // If no title has ever been read, notiTitle is null and the empty-string
                    // prefix stores the text "null".
                    SharedPreferenceClass.setString(context, "is_from_notification_message", "" + notiTitle);
                    SharedPreferenceClass.setString(context, "is_from_notification_type", "" + notiType);

                    if (result.notification.isAppInFocus) {
                        // The switch reads back the type that was just saved, so it matches
                        // notiType here; a type outside the listed cases opens nothing, though the
                        // preferences stay written.
                        switch (SharedPreferenceClass.getString(context, "is_from_notification_type", "")) {
                            case "share":
                            case "rate":
                                gethomescreen();
                                break;
                            case "message":
                                gethomescreen();
                                break;
                            case "inapp":
                                Intent intent = new Intent(context, PurchaseActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Only this branch clears is_from_notification before navigating;
                                // the home-screen branches leave it true.
                                SharedPreferenceClass.setBoolean(context, "is_from_notification", false);
                                context.startActivity(intent);
                                break;
                        }
                    } else {
                        // With the app not in focus, the splash screen is started and the stored
                        // flag, message and type stay in preferences.
                        Intent intent = new Intent(context, SplashscreenActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                // A JSONException is only printed; fields assigned before it keep their new
                // values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens MainActivity with the Dialog extra set to showDialog. CLEAR_TASK together with
     * NEW_TASK replaces the existing task, so Back does not return to earlier screens.
     */
    public void gethomescreen() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("Dialog", "showDialog");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
