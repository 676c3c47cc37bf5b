/*
 * Drives the app's start-up path under Robolectric and checks what the user sees. The Application
 * registers with OneSignal and routes a tapped notification to the splash screen. The splash
 * applies the stored theme, shows the version, ignores Back and then hands off to MainActivity.
 * MainActivity seeds its database on first start and runs the tabbed screen with the tag strip,
 * the layout toggle, the saved settings and double Back to exit. Each test builds its activities
 * through the full lifecycle. It then calls AppState.idle before reading views, preferences or the
 * next started intent, so work that the activities schedule has a chance to run first.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;
import com.valnetec.digitalcountingwithclick.AppState;
import com.valnetec.digitalcountingwithclick.CounterApp;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.Pojo.TagModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Application start, splash routing, first-run seeding and the tabbed main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The Robolectric Application shared by every test here. Preferences written through it are
     * the ones the activities read, which is how the tests set dark mode, keep-screen-on and speed
     * before or between screens.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the state reset leaves. The exact
        // counts in the seeding test and the all-false purchase flags elsewhere depend on that
        // starting point rather than on test order.
        AppState.reset();
    }

    /**
     * Builds MainActivity through create, start and resume, then idles 1000 ms. This lets callers
     * read the seeded database and the finished tabs straight away.
     */
    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.idle(1000);
        return main;
    }

    /** Whether tab i shows its title, as only the highlighted tab does. */
    private static boolean labelShown(TabLayout tabs, int i) {
        // Assumes getTabAt(i) and its custom view are non-null. It therefore only works after
        // MainActivity has installed custom tab views, and an index past the last tab throws.
        return tabs.getTabAt(i).getCustomView().findViewById(R.id.tabTextView).getVisibility() == View.VISIBLE;
    }

    @Test
    public void applicationStartsOneSignalWithItsIdAndOpenedHandler() throws Exception {
        // CounterApp.instance must already be the running Application before any activity is
        // built, so the app stores itself statically during its own start-up.
        assertSame(app, CounterApp.instance);
        assertEquals(app.getString(R.string.Onesignal_ID), OneSignal.getAppId());

        // Simulates opening a notification whose additionalData type is "rate". The handler must
        // save that type under is_from_notification_type and start SplashscreenActivity.
        OneSignal.handleNotificationOpened(new JSONObject("{\"additionalData\":{\"type\":\"rate\"}}"), false);
        assertEquals("rate", SharedPreferenceClass.getString(app, "is_from_notification_type", ""));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashscreenActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void splashOfflineAppliesDarkThemeShowsVersionIgnoresBackThenOpensMain() {
        // Set before the splash is built, because the theme is read during creation. The result is
        // checked through windowBackground below.
        SharedPreferenceClass.setBoolean(app, "dark_mode", true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash runs offline, which is the case whose timing is pinned
        // below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();

        TypedValue background = new TypedValue();
        splash.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        // With dark_mode on, the window background resolves to the MainbackgroundD color resource.
        assertEquals(R.color.MainbackgroundD, background.resourceId);
        // The version label is the localized version string, a space and the version name 1.0.
        assertEquals(app.getString(R.string.version) + " 1.0",
                ((TextView) splash.findViewById(R.id.txt_version)).getText().toString());
        // Back is swallowed, so the splash neither finishes nor leaves early.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // Idling 2900 ms starts nothing, but 200 ms more starts MainActivity. The offline delay
        // therefore ends between 2.9 s and 3.1 s of total idle time.
        AppState.idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppState.idle(200);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once MainActivity is started, so it does not stay on the back
        // stack.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAfterInappNotificationOpensPurchaseOnceTheAdFails() {
        // Marks the launch as an "inapp" notification open. This is what sends the splash toward
        // purchases instead of the main screen.
        SharedPreferenceClass.setBoolean(app, "is_from_notification", true);
        SharedPreferenceClass.setString(app, "is_from_notification_type", "inapp");
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // The ads stand-in answers "no fill" at once, so the splash moves on before its 4 s delay.
        AppState.idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
        // PurchaseActivity gets notifiction set to 1. PurchaseTest shows that its Back button then
        // reopens MainActivity.
        assertEquals(1, next.getIntExtra("notifiction", 0));
        // The flag is cleared once it has been used, so this routing applies to this launch only.
        assertFalse(SharedPreferenceClass.getBoolean(app, "is_from_notification"));
        // Idling past the 4 s delay starts no second screen, so the early ad-failure path and the
        // timer never both launch something.
        AppState.idle(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstStartSeedsFourCategoriesAndOneCounterOnce() {
        // Starting twice must still leave exactly 4 tags and 1 counter. Seeding therefore checks
        // for existing data instead of inserting on every launch.
        startMain();
        startMain();
        DBManager db = new DBManager(app);
        ArrayList<TagModel> tags = db.getuserdata_Tag();
        assertEquals(4, tags.size());
        // Joining the first and last tag names lets one assertion check order: tag 0 is "All
        // Counters" and tag 3 is "Health".
        assertEquals("All Counters Health", tags.get(0).getTag_name() + " " + tags.get(3).getTag_name());
        ArrayList<CounterModel> counters = db.Defultgetuserdata_notes();
        assertEquals(1, counters.size());
        CounterModel counter = counters.get(0);
        // Packs the seeded counter into one string: name Counter 1, value 0, step 1, color code
        // #E87034, and an action field that reads "5 -5".
        assertEquals("Counter 1 = 0 +1 #E87034 5 -5", counter.getC_name() + " = " + counter.getC_value()
                + " +" + counter.getC_increby() + " " + counter.getC_colorcode() + " " + counter.getC_action());
    }

    @Test
    public void mainScreenTabsTagStripLayoutToggleSettingsAndDoubleBack() {
        MainActivity main = startMain();
        // These preferences are changed after MainActivity has started. They only show up once the
        // counter tab is entered again below, which is why the test moves to tab 1 and back.
        SharedPreferenceClass.setBoolean(app, "is_keepscreenOn", true);
        SharedPreferenceClass.setInt(app, "speed_of_counting", 80);
        TabLayout tabs = main.findViewById(R.id.home_tl);
        // Only the selected tab shows its label, and tab 0 is selected at start.
        assertTrue(labelShown(tabs, 0));
        assertFalse(labelShown(tabs, 1));

        MainActivity.viewPager.setCurrentItem(1);
        AppState.idle(500);
        assertTrue(labelShown(tabs, 1) && !labelShown(tabs, 0));
        // The tag strip is hidden while tab 1 is selected.
        assertEquals(View.GONE, main.findViewById(R.id.rv_category).getVisibility());
        MainActivity.viewPager.setCurrentItem(0);
        AppState.idle(500);
        // A stored speed of 80 yields count_speed 100 once tab 0 is shown again. SettingsTest
        // checks the same pair.
        assertEquals(100, MainActivity.count_speed);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // The tag strip: "Games" has no counters, "All Counters" shows Counter 1.
        RecyclerView strip = main.findViewById(R.id.rv_category);
        // Strip position 1 is the Games tag, with id 2. It holds no counters, so the empty-list
        // view is shown.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lin_category).performClick();
        AppState.idle(500);
        assertEquals(2, MainActivity.Tid);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_empty_list).getVisibility());
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_category).performClick();
        AppState.idle(500);
        // Back on position 0, All Counters, the list holds only the one seeded counter.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_count)).getAdapter().getItemCount());

        // btn_list sets is_list_recycl to true and swaps the counter list to a
        // StaggeredGridLayoutManager.
        main.findViewById(R.id.btn_list).performClick();
        AppState.idle(500);
        assertTrue(SharedPreferenceClass.getBoolean(app, "is_list_recycl"));
        RecyclerView counters = main.findViewById(R.id.rv_count);
        assertTrue(counters.getLayoutManager() instanceof StaggeredGridLayoutManager);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back goes through onKeyDown. The first press leaves the activity open, and an immediate
        // second press finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
