/*
 * Feeds push payloads to OneSignal's opened and received handlers and to the extender service,
 * then checks which activity is started, what the notification preferences hold afterwards and
 * which notifications are posted. An opened push in focus starts its target screen at once, while
 * one out of focus starts the splash screen, which routes on after the looper is idled. The type
 * and message are kept in preferences, and "is_from_notification" is expected to be cleared once
 * the push has been routed.
 */
package com.valnetec.digitalcountingwithclick.Notifiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OneSignal;
import com.valnetec.digitalcountingwithclick.Activity.MainActivity;
import com.valnetec.digitalcountingwithclick.Activity.PurchaseActivity;
import com.valnetec.digitalcountingwithclick.Activity.SplashscreenActivity;
import com.valnetec.digitalcountingwithclick.AppState;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Push payloads handed in as the push host does, to what CounterApp and the manifest set up. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHandlersTest {
    private Application app;

    @Before
    public void setUp() {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private static JSONObject payload(String type, String title) throws Exception {
        JSONObject push = new JSONObject().put("title", "Push title").put("body", "Push body");
        // With a null type the payload has no additionalData; the test for payloads without data
        // relies on this. payload("rate", "Rate us") adds {type: "rate", title: "Rate us"}.
        return type == null ? push : push.put("additionalData", new JSONObject().put("type", type).put("title", title));
    }

    private Intent opened(String type, boolean inFocus) throws Exception {
        // The title is "Hello " plus the type, so the message test can match it in the dialog.
        OneSignal.handleNotificationOpened(payload(type, "Hello " + type), inFocus);
        // Null when the handler started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private static MainActivity startMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets work that MainActivity posts after starting, such as the chooser or the dialogs,
        // run before the checks.
        AppState.idle(1000);
        return main;
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void assertDecorated(Notification notification) {
        // Both display paths must give the same large icon, colour and title; the title is the
        // payload's top-level "title".
        assertNotNull(notification.getLargeIcon());
        assertEquals(0xFF0000FF, notification.color);
        assertEquals("Push title", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void openedShareInFocusOpensMainWhichShowsTheShareChooser() throws Exception {
        Intent next = opened("share", true);

        // In focus, a "share" push opens MainActivity straight away and keeps its type and message
        // in preferences.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("share", SharedPreferenceClass.getString(app, "is_from_notification_type", ""));
        assertEquals("Hello share", SharedPreferenceClass.getString(app, "is_from_notification_message", ""));
        MainActivity main = startMain(next);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Starting MainActivity with that intent shows the share chooser and clears the flag.
        assertFalse(SharedPreferenceClass.getBoolean(app, "is_from_notification"));
    }

    @Test
    public void openedRateAndMessageInFocusShowTheRatingSheetAndTheMessage() throws Exception {
        MainActivity rated = startMain(opened("rate", true));
        // The rating sheet is shown only on the start that follows the push; a later plain start
        // shows none.
        assertNotNull(rated.getSupportFragmentManager().findFragmentByTag("Ratting_bottom_sheet_dialog"));
        MainActivity later = startMain(new Intent(app, MainActivity.class));
        assertNull(later.getSupportFragmentManager().findFragmentByTag("Ratting_bottom_sheet_dialog"));

        startMain(opened("message", true));
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        // A "message" push shows a dialog carrying the additionalData title.
        assertEquals("Hello message", ((TextView) message.findViewById(R.id.txt_disc)).getText().toString());
        assertFalse(SharedPreferenceClass.getBoolean(app, "is_from_notification"));
    }

    @Test
    public void openedInappInFocusOpensPurchasesAndClearsTheFlag() throws Exception {
        Intent next = opened("inapp", true);

        // "inapp" goes straight to the purchase screen and leaves the flag cleared.
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SharedPreferenceClass.getBoolean(app, "is_from_notification"));
    }

    @Test
    public void openedOutOfFocusOpensTheSplashWhichRoutesOn() throws Exception {
        Intent next = opened("inapp", false);
        assertEquals(SplashscreenActivity.class.getName(), next.getComponent().getClassName());
        // Out of focus the flag is set and the splash screen is started instead.
        assertTrue(SharedPreferenceClass.getBoolean(app, "is_from_notification"));
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class, next).setup().get();
        // Five seconds lets the splash screen's delay run out, after which it routes on by type
        // and clears the flag.
        AppState.idle(5000);
        assertEquals(PurchaseActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharedPreferenceClass.getBoolean(app, "is_from_notification"));

        next = opened("rate", false);
        splash = Robolectric.buildActivity(SplashscreenActivity.class, next).setup().get();
        AppState.idle(5000);
        // An out-of-focus "rate" push is routed on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedPayloadWithoutDataDoesNothing() throws Exception {
        // Without additionalData no activity starts and the flag stays unset.
        assertNull(opened(null, true));
        assertFalse(SharedPreferenceClass.getBoolean(app, "is_from_notification"));
    }

    @Test
    public void receivedRecordsTypeAndTitleAndShowsTheDecoratedNotification() throws Exception {
        OneSignal.handleNotificationReceived(payload("rate", "Rate us"), true);

        // The received handler keeps the type in the opened handler's static field and the data
        // title in its own, then posts one notification.
        assertEquals("rate", ExampleNotificationOpenedHandler.notiType);
        assertEquals("Rate us", ExampleNotificationReceivedHandler.notiTitle);
        assertEquals(1, posted().size());
        assertDecorated(posted().get(0));
    }

    @Test
    public void extenderServiceShowsTheDecoratedNotification() throws Exception {
        Intent push = new Intent(app, ExampleNotificationExtenderService.class)
                .putExtra(NotificationExtenderService.EXTRA_PAYLOAD, payload("share", "Share").toString());
        Robolectric.buildService(ExampleNotificationExtenderService.class, push).create().startCommand(0, 1);

        assertEquals(1, posted().size());
        assertDecorated(posted().get(0));
    }
}
