package com.valnetec.digitalcountingwithclick;

import com.android.billingclient.api.BillingClient;
import com.valnetec.digitalcountingwithclick.Activity.EditActivity;
import com.valnetec.digitalcountingwithclick.Activity.MainActivity;
import com.valnetec.digitalcountingwithclick.Adapter.CounterAdapter;
import com.valnetec.digitalcountingwithclick.Notifiction.ExampleNotificationOpenedHandler;
import com.valnetec.digitalcountingwithclick.Notifiction.ExampleNotificationReceivedHandler;
import com.valnetec.digitalcountingwithclick.Utile.Helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Test helper. Robolectric gives each test a fresh application, database and preferences, but the
 * app's static fields live on between tests: reset() puts them back as at a fresh start.
 */
public final class AppState {

    private AppState() {
    }

    public static void reset() {
        MainActivity.display = false;
        MainActivity.multips = false;
        MainActivity.undoflag = false;
        MainActivity.nighflag = false;
        MainActivity.count_speed = 500;
        MainActivity.Tid = 1;
        MainActivity.Title_name = null;
        Helper.Include_all = false;
        Helper.Removead = false;
        Helper.UniCounter = false;
        Helper.Nightmode = false;
        EditActivity.flag = 0;
        EditActivity.selectemast_list.clear();
        CounterAdapter.selcet_single_long = true;
        CounterAdapter.flag_calculation = false;
        CounterAdapter.mAutoIncrement = false;
        CounterAdapter.mAutoDecrement = false;
        ExampleNotificationOpenedHandler.notiType = null;
        ExampleNotificationOpenedHandler.notiTitle = null;
        ExampleNotificationReceivedHandler.notiTitle = "";
        BillingClient.ownedPurchases.clear();
        System.clearProperty("remoteconfig.file");
    }

    /** Runs the main looper's tasks due within the given time, advancing the clock. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The view under root that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
