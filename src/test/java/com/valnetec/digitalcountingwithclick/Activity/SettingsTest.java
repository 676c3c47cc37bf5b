/*
 * Tests the settings rows on MainActivity's third tab and in SettingActivity. These cover night
 * mode (which needs its purchase), more apps, privacy policy, sharing, the on/off switches stored
 * as preferences, the counting speed sheet and both rating dialogs. Rows that need the network are
 * checked again offline, where they start nothing and show the no-internet message. Purchases are
 * added to BillingClient.ownedPurchases before MainActivity runs its start-up check, because the
 * night mode row acts on the flag that check sets.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;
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

/** The Setting tab (SettingFragment) of MainActivity, SettingActivity and the rating dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Prefix of the store URI the rating flow opens, followed by the package name.
     */
    private static final String STORE = "market://details?id=";

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * Selects tab index 2, the settings tab, and idles so its fragment views exist before the test
     * looks them up on the activity.
     */
    private static MainActivity openSettingTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.idle(100);
        ((TabLayout) main.findViewById(R.id.home_tl)).getTabAt(2).select();
        AppState.idle(100);
        return main;
    }

    /**
     * Class name of the next started activity. It throws if none was started, so callers use it
     * only where a start is expected.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void boughtNightModeFlipsDarkModeAndRestartsMainThemed() {
        // Night mode, product index 3, is owned before MainActivity starts, so its purchase check
        // enables the feature.
        BillingClient.ownedPurchases.add(new Purchase(Helper.PRODUCT_ID_ALL[3]));
        MainActivity main = openSettingTab();
        // With night mode owned, the row turns dark_mode on, checks the switch and finishes
        // MainActivity to restart it.
        main.findViewById(R.id.btn_nightMode).performClick();

        assertTrue(SharedPreferenceClass.getBoolean(main, "dark_mode") && main.isFinishing());
        assertTrue(((SwitchCompat) main.findViewById(R.id.sw_nightM)).isChecked());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the restart intent with dark_mode set resolves colorPrimary
        // to the dark colorPrimaryD.
        MainActivity themed = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TypedValue primary = new TypedValue();
        themed.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(themed.getResources().getColor(R.color.colorPrimaryD), primary.data);
    }

    @Test
    public void rowsOpenTheirScreensUnboughtNightModeOpensPurchasesAndOfflineTellsSo() {
        MainActivity main = openSettingTab();
        // Without the purchase, the row only opens PurchaseActivity. Dark mode stays off and main
        // stays open.
        main.findViewById(R.id.btn_nightMode).performClick();
        assertEquals(PurchaseActivity.class.getName(), started(main));
        assertFalse(SharedPreferenceClass.getBoolean(main, "dark_mode") || main.isFinishing());
        main.findViewById(R.id.btn_Moreapps).performClick();
        assertEquals(MoreappActivity.class.getName(), started(main));
        main.findViewById(R.id.btn_Privacypolicy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), started(main));
        // Share opens a chooser wrapping an intent whose text is shareapp_msg.
        main.findViewById(R.id.btn_Shareapp).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.shareapp_msg), share.getStringExtra(Intent.EXTRA_TEXT));

        // Offline, the three network rows start nothing, and a view showing no_internet_desc is
        // found in the window.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.btn_nightMode).performClick();
        main.findViewById(R.id.btn_Moreapps).performClick();
        main.findViewById(R.id.btn_Privacypolicy).performClick();
        AppState.idle(100);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(AppState.withText(main.getWindow().getDecorView(), main.getString(R.string.no_internet_desc)));
    }

    @Test
    public void switchesShowStoreAndKeepScreenOnIsObeyed() {
        // Preset so the use-volume switch is already checked when the tab opens.
        SharedPreferenceClass.setBoolean(RuntimeEnvironment.getApplication(), "is_usevolume", true);
        MainActivity main = openSettingTab();
        assertTrue(((SwitchCompat) main.findViewById(R.id.sw_usevolume)).isChecked());

        // These are parallel arrays. Each row click flips both its preference and its switch:
        // usevolume starts true and ends false, and the others end true.
        int[] rows = {R.id.btn_keepscreenOn, R.id.btn_usevolume, R.id.btn_inapp, R.id.btn_Inwidgets};
        int[] switches = {R.id.sw_keepscreenOn, R.id.sw_usevolume, R.id.sw_inapp, R.id.sw_Inwidgets};
        String[] keys = {"is_keepscreenOn", "is_usevolume", "is_inapp", "is_Inwidgets"};
        boolean[] after = {true, false, true, true};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(keys[i], after[i], SharedPreferenceClass.getBoolean(main, keys[i]));
            assertEquals(keys[i], after[i], ((SwitchCompat) main.findViewById(switches[i])).isChecked());
        }
        // Keep-screen-on was turned on in the loop, so the window flag is set. A second click
        // clears it at once.
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(keepOn, main.getWindow().getAttributes().flags & keepOn);
        main.findViewById(R.id.btn_keepscreenOn).performClick();
        assertEquals(0, main.getWindow().getAttributes().flags & keepOn);
    }

    @Test
    public void countingSpeedIsStoredAndSetsTheRepeatDelay() {
        MainActivity main = openSettingTab();
        main.findViewById(R.id.btn_speedcounter).performClick();
        AppState.idle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        SeekBar seekBar = sheet.findViewById(R.id.seekbar);
        // With no speed stored, the seek bar opens at 50.
        assertEquals(50, seekBar.getProgress());
        seekBar.setProgress(80);
        // btn_add saves the seek bar's progress as speed_of_counting.
        sheet.findViewById(R.id.btn_add).performClick();
        assertEquals(80, SharedPreferenceClass.getInt(main, "speed_of_counting", -1));

        ((TabLayout) main.findViewById(R.id.home_tl)).getTabAt(0).select();
        AppState.idle(100);
        // Back on the counter tab, the saved 80 becomes count_speed 100, the same pair
        // MainScreenTest checks.
        assertEquals(100, MainActivity.count_speed);
    }

    /** Submitting with no star chosen keeps the rating open and shows the no-star message. */
    private static void assertNoStarRefused(Dialog rating) {
        rating.findViewById(R.id.btn_rate_now).performClick();
        // Idles so the refusal message posted by the click is shown before it is searched for.
        AppState.idle(100);
        assertTrue(rating.isShowing());
        assertNotNull(AppState.withText(rating.getWindow().getDecorView(),
                rating.getContext().getString(R.string.rate_app_zero_star_error)));
    }

    @Test
    public void ratingSheetRefusesNoStarOnEachOpeningThanksFewAndSendsFiveToTheStore() {
        MainActivity main = openSettingTab();
        main.findViewById(R.id.btn_Rateapp).performClick();
        AppState.idle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNoStarRefused(sheet);

        // Four stars gives the thank-you dialog instead of the store.
        sheet.findViewById(R.id.star4).performClick();
        sheet.findViewById(R.id.btn_rate_now).performClick();
        AppState.idle(500);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.thanks_for_rate), ((TextView) thanks.findViewById(R.id.txt_discr)).getText().toString());

        main.findViewById(R.id.btn_Rateapp).performClick();
        AppState.idle(500);
        sheet = ShadowDialog.getLatestDialog();
        // Reopening the sheet refuses no star again, so a choice from the first opening is not
        // carried over.
        assertNoStarRefused(sheet);
        // Five stars opens a second dialog whose rate button goes to the store page.
        sheet.findViewById(R.id.star5).performClick();
        sheet.findViewById(R.id.btn_rate_now).performClick();
        AppState.idle(500);
        Dialog store = ShadowDialog.getLatestDialog();
        store.findViewById(R.id.btn_rate_now).performClick();
        assertEquals(STORE + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void helperRatingDialogRefusesNoStarAndSendsFiveToTheStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ratingdialog works on any activity context given to it.
        new Helper().ratingdialog(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNoStarRefused(dialog);

        dialog.findViewById(R.id.star5).performClick();
        dialog.findViewById(R.id.btn_rate_now).performClick();
        // After five stars the first dialog closes itself, and the dialog that replaces it sends
        // the user to the store.
        assertFalse(dialog.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate_now).performClick();
        assertEquals(STORE + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingActivityRestartsItselfThemedWhenNightModeIsBought() {
        BillingClient.ownedPurchases.add(new Purchase(Helper.PRODUCT_ID_ALL[3]));
        // MainActivity is built first so its purchase check enables night mode. SettingActivity
        // then restarts itself rather than MainActivity.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppState.idle(100);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_nightMode).performClick();
        assertTrue(SharedPreferenceClass.getBoolean(setting, "dark_mode") && setting.isFinishing());
        assertEquals(SettingActivity.class.getName(), started(setting));
    }
}
