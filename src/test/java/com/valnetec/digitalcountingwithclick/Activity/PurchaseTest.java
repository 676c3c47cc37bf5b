/*
 * Exercises the in-app purchase flow. At start, MainActivity checks purchases, sets the Helper
 * feature flags and shows or hides the More button. PurchaseActivity lists only the products that
 * what is owned does not already cover, preselects the first and lets a tapped row become the
 * selection. The buy button re-checks ownership, switches on and stores the matching feature, and
 * offers a restart. Ownership is simulated by adding Purchase objects to the static
 * BillingClient.ownedPurchases list before the activity or button looks at it, so when an item is
 * added decides which check sees it.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.valnetec.digitalcountingwithclick.AppState;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** PurchaseActivity with PurchaseHelper and the billing stand-in, and MainActivity.checkInApp. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * Opens PurchaseActivity with an optional intent (null for a plain start) and idles 100 ms. It
     * then lays the product list out by hand so that its rows exist as children for getChildAt.
     */
    private static PurchaseActivity openPurchases(Intent intent) {
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        AppState.idle(100);
        layOut(purchase.findViewById(R.id.rv_package));
        return purchase;
    }

    /**
     * A 1080 x 1920 pass is large enough for every product row to be bound as a child.
     */
    private static void layOut(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * row is a child index, which matches the adapter position only while the whole list fits on
     * screen.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Reads the card's default background color, which is compared against the Helper.color entry
     * for a selected row.
     */
    private static int cardColor(RecyclerView list, int row) {
        return ((CardView) list.getChildAt(row).findViewById(R.id.card)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void unpaidListsEveryProductAndBuyingThePickedOneUnlocksIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.idle(100);
        // With nothing owned, the start-up check leaves every feature flag false and the More
        // button visible.
        assertFalse(Helper.Include_all || Helper.Removead || Helper.UniCounter || Helper.Nightmode);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_more).getVisibility());

        PurchaseActivity purchase = openPurchases(null);
        RecyclerView list = purchase.findViewById(R.id.rv_package);
        int[] names = {R.string.all_inclusive, R.string.remove_Ads, R.string.unlimited_counters, R.string.night_mode};
        int[] descriptions = {R.string.pro_dis_1, R.string.pro_dis_2, R.string.pro_dis_3, R.string.pro_dis_4};
        // All four products appear in this order: all inclusive, remove ads, unlimited counters,
        // night mode. Each has its matching description.
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(purchase.getString(names[i]), text(list, i, R.id.name));
            assertEquals(purchase.getString(descriptions[i]), text(list, i, R.id.disc));
        }
        // Row 0 is preselected on open and drawn in Helper.color[0].
        assertEquals(Color.parseColor(Helper.color[0]), cardColor(list, 0));

        // Buying while nothing is owned shows no dialog and unlocks nothing.
        purchase.findViewById(R.id.btn_purchase).performClick();
        AppState.idle(100);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(Helper.Include_all || SharedPreferenceClass.getBoolean(purchase, "is_all_include"));

        // Tapping row 3 selects night mode. The list is laid out again so the rebound card color
        // can be read.
        list.getChildAt(3).findViewById(R.id.lin_purch).performClick();
        layOut(list);
        assertEquals(Color.parseColor(Helper.color[3]), cardColor(list, 3));
        AppState.idle(1000);
        // Ownership of product 3 is added only now, so only the next buy press finds it.
        // PRODUCT_ID_ALL is indexed in the same order as the rows.
        BillingClient.ownedPurchases.add(new Purchase(Helper.PRODUCT_ID_ALL[3]));
        purchase.findViewById(R.id.btn_purchase).performClick();
        AppState.idle(100);
        // Only the bought feature is switched on and stored as is_night_mode.
        assertTrue(Helper.Nightmode && SharedPreferenceClass.getBoolean(purchase, "is_night_mode"));
        assertFalse(Helper.Include_all || Helper.Removead || Helper.UniCounter);
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(restart.isShowing());
        // Confirming the restart dialog starts MainActivity.
        restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppState.idle(100);
        Intent next = shadowOf(purchase).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags are exactly NEW_TASK and CLEAR_TASK, so the old task is cleared and
        // MainActivity starts afresh.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void ownedAllInclusiveTurnsEveryFlagOnHidesMoreAndIsLeftOut() {
        // Added before MainActivity is built, so its start-up check sees all inclusive and turns
        // on all four flags.
        BillingClient.ownedPurchases.add(new Purchase(Helper.PRODUCT_ID_ALL[0]));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.idle(100);
        assertTrue(SharedPreferenceClass.getBoolean(main, "is_all_include"));
        assertTrue(Helper.Include_all && Helper.Removead && Helper.UniCounter && Helper.Nightmode);
        assertEquals(View.GONE, main.findViewById(R.id.btn_more).getVisibility());

        PurchaseActivity purchase = openPurchases(null);
        RecyclerView list = purchase.findViewById(R.id.rv_package);
        // With all inclusive owned, that product is left out. Three rows remain, starting with
        // remove ads, and the preselected purchaseModel follows the new first row.
        assertEquals(3, list.getChildCount());
        assertEquals(purchase.getString(R.string.remove_Ads), text(list, 0, R.id.name));
        assertEquals(purchase.getString(R.string.remove_Ads), purchase.purchaseModel.getName());
    }

    @Test
    public void backLeavesAndBackAfterAnInappNotificationReturnsToMain() {
        Context context = RuntimeEnvironment.getApplication();
        PurchaseActivity plain = openPurchases(null);
        // Without the notification extra, Back just finishes and starts nothing.
        plain.findViewById(R.id.lin_back).performClick();
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());

        SharedPreferenceClass.setBoolean(context, "is_from_notification", true);
        SharedPreferenceClass.setString(context, "is_from_notification_type", "inapp");
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // Idling 5000 ms is enough for the splash to have started PurchaseActivity, so that
        // intent, carrying the notifiction extra, is reused on the next line.
        AppState.idle(5000);
        PurchaseActivity fromNotification = openPurchases(shadowOf(splash).getNextStartedActivity());
        fromNotification.findViewById(R.id.lin_back).performClick();
        assertTrue(fromNotification.isFinishing());
        // Opened from an inapp notification, Back finishes and also starts MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(fromNotification).getNextStartedActivity().getComponent().getClassName());
    }
}
