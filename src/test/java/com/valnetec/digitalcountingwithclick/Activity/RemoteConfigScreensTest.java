/*
 * Checks the screens driven by Remote Config values: the More apps grid, the privacy policy page,
 * and the update and transfer dialogs MainActivity can show at start. Before building an activity,
 * a test writes a JSON object of keys and values to a temporary file and points the
 * remoteconfig.file system property at it. Each value is itself a JSON string, so entries are
 * serialized twice, once inside the value and once for the file. The update cases together show
 * when an update dialog appears, and which kind, from version_code and update_type.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.AppState;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

/** More apps, privacy policy, and the update and transfer prompts, through the Remote Config file. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigScreensTest {

    /**
     * JUnit deletes the folder and its files after each test, so every written config lasts for
     * one test only.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * Wraps one entry as {listName: [entry]} and stores that text as the value of key. For
     * example, update("5","1") under "update" becomes the string value of update_1.
     */
    private void remoteConfig(String key, String listName, JSONObject entry) throws Exception {
        remoteConfigValue(key, new JSONObject().put(listName, new JSONArray().put(entry)).toString());
    }

    /** Writes the values a Remote Config server would give and names the file for the stand-in. */
    private void remoteConfigValue(String key, String value) throws Exception {
        // Each call writes a new file holding a single key and repoints the property. A later call
        // therefore replaces the whole config instead of adding to it.
        File file = folder.newFile();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(new JSONObject().put(key, value).toString());
        }
        System.setProperty("remoteconfig.file", file.getPath());
    }

    /**
     * The description is the name plus " text", and the short URL ends with the name. The
     * assertions below match on both.
     */
    private static JSONObject app(String name, String packageName) throws Exception {
        return new JSONObject().put("app_name", name).put("app_desc", name + " text")
                .put("app_package_name", packageName).put("app_short_url", "https://apps.example/" + name)
                .put("app_icon_url", "").put("app_feature_garphic", "");
    }

    /**
     * version_code and update_type are strings. The tests below show that type "1" gives a
     * cancellable dialog and "2" a non-cancellable alert with Update and Exit.
     */
    private static JSONObject update(String versionCode, String type) throws Exception {
        return new JSONObject().put("version_code", versionCode).put("update_type", type)
                .put("update_title", "New version").put("update_text", "Please update");
    }

    /**
     * Idles 100 ms so start-up dialogs from the config are shown before ShadowDialog is queried.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.idle(100);
        return main;
    }

    @Test
    public void moreAppsListsTheConfiguredAppsMarksInstalledAndOpensTheLink() throws Exception {
        // The first entry uses this app's own package name, so it counts as installed. The second
        // package is not installed.
        remoteConfigValue("our_apps_1", new JSONObject().put("otherapps", new JSONArray()
                .put(app("Installed", "com.valnetec.digitalcountingwithclick")).put(app("Other", "com.example.notinstalled"))).toString());
        MoreappActivity moreApps = Robolectric.buildActivity(MoreappActivity.class).setup().get();
        AppState.idle(100);
        RecyclerView grid = moreApps.findViewById(R.id.rv_moreapp);
        // Manual layout so the two bound rows exist as children.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);

        assertEquals(View.GONE, moreApps.findViewById(R.id.lin_progress).getVisibility());
        // The grid's span count comes from the more_app_value integer resource.
        assertEquals(moreApps.getResources().getInteger(R.integer.more_app_value),
                ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        View installed = grid.getChildAt(0);
        View other = grid.getChildAt(1);
        assertEquals("Installed", ((TextView) installed.findViewById(R.id.txt_app_name)).getText().toString());
        assertEquals("Other text", ((TextView) other.findViewById(R.id.txt_app_desc)).getText().toString());
        assertEquals(View.VISIBLE, installed.findViewById(R.id.txt_installed).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.txt_installed).getVisibility());

        // Tapping an app opens its app_short_url as the intent data.
        other.findViewById(R.id.lin_app).performClick();
        assertEquals("https://apps.example/Other", shadowOf(moreApps).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsWithBadJsonOrAnEmptyListHidesProgressAndShowsNothing() throws Exception {
        // Invalid JSON and an empty otherapps array both end with progress hidden and no adapter
        // set. The value doubles as the assertion message to tell the two cases apart.
        for (String value : new String[]{"not json", "{\"otherapps\":[]}"}) {
            remoteConfigValue("our_apps_1", value);
            MoreappActivity moreApps = Robolectric.buildActivity(MoreappActivity.class).setup().get();
            AppState.idle(100);
            assertEquals(value, View.GONE, moreApps.findViewById(R.id.lin_progress).getVisibility());
            assertNull(value, ((RecyclerView) moreApps.findViewById(R.id.rv_moreapp)).getAdapter());
        }
    }

    @Test
    public void privacyPolicyLoadsTheWebPageAndHidesProgressWhenFinished() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = policy.findViewById(R.id.web_view);
        // A fresh Helper supplies web_url, which must be loaded during create.
        String url = new Helper().web_url;
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View progress = policy.findViewById(R.id.lin_progress);
        // The client's callbacks are called directly, since Robolectric's WebView does not fetch
        // pages. This checks that progress appears on page start and disappears on finish.
        client.onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, progress.getVisibility());

        policy.findViewById(R.id.btnback).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void updateTypeOneShowsACancellableDialogThatOpensTheStore() throws Exception {
        // Remote version 5 is above the installed version code, which the last test shows is below
        // 5 until it is set. So the dialog appears.
        remoteConfig("update_1", "update", update("5", "1"));
        MainActivity main = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        // Update dismisses the dialog and opens the store by market URI for this package.
        dialog.findViewById(R.id.btn_sub).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateTypeTwoShowsAnAlertWithUpdateAndExit() throws Exception {
        remoteConfig("update_1", "update", update("5", "2"));
        MainActivity main = startMain();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // Type 2 cannot be cancelled. Exit finishes MainActivity once the queued click has run.
        assertFalse(shadowOf(alert).isCancelable());
        assertEquals(main.getString(R.string.update), alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        TextView exit = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(main.getString(R.string.exit), exit.getText().toString());
        exit.performClick();
        AppState.idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void transferEnabledShowsTheInstallDialogThatOpensItsOwnLink() throws Exception {
        // Two transfer entries, and only the first has enable "1". Exactly one dialog appears,
        // using that entry's title and link.
        remoteConfigValue("transfer_1", new JSONObject().put("transfer", new JSONArray()
                .put(new JSONObject().put("enable", "1").put("transfer_title", "We moved")
                        .put("transfer_text", "Get the new app").put("link", "https://apps.example/new"))
                .put(new JSONObject().put("enable", "0").put("transfer_title", "Old")
                        .put("transfer_text", "Not shown").put("link", "https://apps.example/old"))).toString());
        MainActivity main = startMain();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("We moved", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        TextView install = dialog.findViewById(R.id.btn_sub);
        assertEquals(main.getString(R.string.install), install.getText().toString());
        install.performClick();
        assertEquals("https://apps.example/new", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void defaultsAndAnUpdateNoNewerThanTheAppShowNothing() throws Exception {
        // Three starts: with no update value, with remote version 1, and with remote version 5
        // against an installed code of 5. None shows a dialog, so an update needs a remote code
        // strictly greater than the installed one.
        startMain();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        remoteConfig("update_1", "update", update("1", "1"));
        startMain();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // An installed version code of 5 is up to date with version 5.
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package info Robolectric keeps for this app, which is where the installed
        // version code is read from.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5;
        remoteConfig("update_1", "update", update("5", "1"));
        startMain();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
