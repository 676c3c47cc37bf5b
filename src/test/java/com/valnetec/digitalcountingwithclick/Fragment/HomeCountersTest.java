/*
 * Drives MainActivity's Home counter list through its real views under Robolectric: each test
 * seeds counters with DBManager, builds the activity with startMain, then sends clicks, long
 * presses, drags and key events and idles the main looper so posted and delayed work runs. Results
 * are read both from the row views and from the database, which differ until the app saves. setUp
 * resets the app's static fields, since they outlive each test. The view helpers all go through
 * the shared main field, so startMain must run before them; a second startMain replaces it with a
 * new activity on the same database and preferences.
 */
package com.valnetec.digitalcountingwithclick.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.valnetec.digitalcountingwithclick.Activity.CounterActivity;
import com.valnetec.digitalcountingwithclick.Activity.EditActivity;
import com.valnetec.digitalcountingwithclick.Activity.HistoryActivity;
import com.valnetec.digitalcountingwithclick.Activity.MainActivity;
import com.valnetec.digitalcountingwithclick.Activity.PurchaseActivity;
import com.valnetec.digitalcountingwithclick.AppState;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The counters on MainActivity's Home page. */
@RunWith(RobolectricTestRunner.class)
public class HomeCountersTest {

    /**
     * Seeded counters get this fixed date as their first two dates, so a test can tell which dates
     * the app kept and which it rewrote.
     */
    private static final String OLD = "01/01/2024 10:00:00";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened on the same application the activity uses, so rows inserted before startMain are
     * listed, and reads afterwards show only what the app has saved.
     */
    private final DBManager db = new DBManager(app);
    /**
     * Null until startMain; list(), row() and tap() all read it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppState.reset();
    }

    private void startMain() {
        // setup() takes the activity through create, start, resume and visible; the idle then runs
        // work the activity posts while starting.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.idle(1000);
    }

    /** Counters stored before the start; the seeded "Counter 1" comes after them and lists first. */
    private void addCounter(String name, String value, String action) {
        // Only the name, value and action string change between tests. The list puts later rows
        // first, so in a test that adds "A" then "B", B (id 2) is row 1 and A (id 1) is row 2,
        // under the seeded counter.
        db.insert_counter(name, OLD, OLD, value, 2, 1, 1, "#E87034", 0, 0, 0, "", "", action);
    }

    private RecyclerView list() {
        return main.findViewById(R.id.rv_count);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws unless the row is on screen.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void click(View view, int id) {
        view.findViewById(id).performClick();
        // Gives delayed effects of the click, such as dialogs and saves, time to run before the
        // test checks them.
        AppState.idle(700);
    }

    private void tap(int id) {
        // Searches the activity's whole window, which holds the FAB and the selection bar buttons.
        click(main.getWindow().getDecorView(), id);
    }

    private String stored(int id) {
        // Reads the saved row, not the screen; the selection test relies on the two differing
        // until btn_list saves.
        return db.getcounter(id).getC_value().toString();
    }

    /** A finger on the row through the list: held past the long-press time, moved by dy, lifted. */
    private void press(int position, int dy) {
        View target = row(position).findViewById(R.id.linselect);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list().getLocationInWindow(origin);
        // Centre of the target in the list's coordinates: a target at window y 300 with height
        // 100, in a list at window y 100, gives y = 300 - 100 + 50 = 250.
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        // Every event below reuses this down time, so the list sees one gesture.
        long down = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Held past the long-press timeout before any move, so the press becomes a long press and
        // not a tap or scroll.
        AppState.idle(1000);
        // Ten even steps with 100 ms between them, so the drag follows gradual motion: dy 200
        // moves through y+20, y+40 … y+200. A dy of 0 skips the loop and gives a plain long press.
        for (int step = 1; step <= 10 && dy != 0; step++) {
            list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
            AppState.idle(100);
        }
        // Lifted at the final moved position, so a drag drops where it ended.
        list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        AppState.idle(1000);
    }

    private AddNewCounterBottomSheet sheet() {
        // Null when the sheet is not shown, which the ten-counter test checks for.
        return (AddNewCounterBottomSheet) main.getSupportFragmentManager().findFragmentByTag("AddNewCounterBottomSheet");
    }

    @Test
    public void fabSheetOpensEditOrRefusesBadNamesThenSavesCounterWithColourAndTag() {
        startMain();
        tap(R.id.flating);
        View dialog = sheet().getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.ed_counter)).setText("Push ups");
        // With a typed name, btn_add does not save a counter. It starts EditActivity with the name
        // in the "c_name" extra.
        click(dialog, R.id.btn_add);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Push ups", edit.getStringExtra("c_name"));

        tap(R.id.flating);
        AddNewCounterBottomSheet sheet = sheet();
        dialog = sheet.getDialog().getWindow().getDecorView();
        EditText name = dialog.findViewById(R.id.ed_counter);
        // A name of only spaces counts as empty and is refused with the message found below.
        name.setText("   ");
        click(dialog, R.id.submit);
        View message = AppState.withText(dialog, "Counter name should not be empty");
        assertNotNull(message);
        View sheetView = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // Climbs from the message to the ancestor that shares a parent with the sheet, so the z
        // values compared are those of siblings.
        while (message.getParent() != sheetView.getParent()) {
            message = (View) message.getParent();
        }
        assertTrue("the message is drawn over the sheet", message.getZ() > sheetView.getZ());
        // "Counter 1" is the name of the seeded counter, so it is refused as a duplicate and the
        // count stays at 1.
        name.setText("Counter 1");
        click(dialog, R.id.submit);
        assertNotNull(AppState.withText(dialog, "Counter is already exist."));
        assertEquals(1, db.Defultgetuserdata_notes().size());

        name.setText("Laps");
        RecyclerView colours = dialog.findViewById(R.id.rv_color);
        // Colour position 1, which is saved as "#F4B528", as asserted below.
        colours.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lin_click).performClick();
        // The sheet lists the categories after "All Counters": position 0 is "Games" (id 2).
        RecyclerView tags = dialog.findViewById(R.id.rv_tags);
        tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        click(dialog, R.id.submit);

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CounterActivity.class.getName(), opened.getComponent().getClassName());
        // The new counter's id is taken from the extra of the CounterActivity start, and
        // getcounterdata(2) shows it filed under category 2.
        CounterModel laps = db.getcounter(opened.getIntExtra("c_id", 0));
        assertEquals("Laps", laps.getC_name());
        assertEquals("#F4B528", laps.getC_colorcode());
        assertEquals(laps.getC_id(), db.getcounterdata(2).get(0).getC_id());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void tenCountersOpenPurchaseOrTellOfflineUnlessUnlimitedBought() {
        // Ids 2 to 10 plus the seeded counter make the ten counters at which the FAB stops
        // offering the sheet.
        for (int i = 2; i <= 10; i++) {
            addCounter("Counter " + i, "0", "");
        }
        startMain();
        assertEquals(10, list().getAdapter().getItemCount());
        tap(R.id.flating);
        assertNull(sheet());
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the FAB starts nothing and shows the no-internet text instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(R.id.flating);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(AppState.withText(main.getWindow().getDecorView(), app.getString(R.string.no_internet_desc)));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Owning the PRODUCT_ID_ALL[2] purchase lifts the limit. main is rebuilt so the new
        // activity sees the purchase when it starts.
        BillingClient.ownedPurchases.add(new Purchase(Helper.PRODUCT_ID_ALL[2]));
        startMain();
        tap(R.id.flating);
        assertNotNull(sheet());
    }

    /** Taps the second row's chip: 0 is "+5", 1 is "-5". */
    private void chip(int index) {
        // Row 1 is "Laps", the added counter, since the seeded counter lists first; its action "5
        // -5" gives these chips.
        RecyclerView chips = row(1).findViewById(R.id.rv_action);
        click(chips.findViewHolderForAdapterPosition(index).itemView, R.id.lin_tag);
    }

    @Test
    public void rowButtonsAndChipsStepPlayTheSoundAndSaveValueHistory() {
        SharedPreferenceClass.setBoolean(app, "is_inapp", true);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Any data source gets default media info, so the shadow player can prepare it; the create
        // listener collects each player so the test can see one was started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        addCounter("Laps", "0", "5 -5");
        startMain();

        click(row(1), R.id.lin_add);
        CounterModel counter = db.getcounter(1);
        assertEquals("1", stored(1));
        // After 0 → 1 the previous value is 0, while the previous date stays OLD. The maximum
        // becomes 1 with a new date.
        assertEquals(0, counter.getC_priv_value());
        assertEquals(OLD, counter.getC_priv_date());
        assertEquals(1, counter.getC_maxvalu());
        assertFalse(OLD.equals(counter.getC_maxdate()));
        assertTrue(players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));

        chip(1);
        chip(1);
        counter = db.getcounter(1);
        // Two "-5" chips take 1 → -4 → -9. The previous value is -4, the one before the last step,
        // and -9 is the new minimum.
        assertEquals("-9", stored(1));
        assertEquals(-4, counter.getC_priv_value());
        assertEquals(-9, counter.getC_minvalue());
        assertEquals("-9", text(row(1), R.id.txt_valu));
        chip(0);
        // "+5" from -9 gives -4.
        assertEquals("-4", stored(1));
    }

    @Test
    public void rowStepsStopAtTheLimits() {
        // Starts at "1". The steps are expected to stop at 2 and at 0, the two strings passed
        // before the empty action.
        db.insert_counter("Limited", OLD, OLD, "1", 0, 1, 1, "#E87034", 1, 1, 0, "2", "0", "");
        startMain();
        for (int i = 0; i < 3; i++) {
            click(row(1), R.id.lin_add);
        }
        // Three adds from 1 stop at 2; three subtractions from 2 stop at 0, which is also kept as
        // the minimum.
        assertEquals("2", stored(1));
        for (int i = 0; i < 3; i++) {
            click(row(1), R.id.lin_min);
        }
        assertEquals("0", stored(1));
        assertEquals(0, db.getcounter(1).getC_minvalue());
    }

    @Test
    public void longPressesSelectAndTheFabStepsTheSelectedUntilSaved() {
        addCounter("A", "0", "");
        addCounter("B", "0", "");
        startMain();
        // Row 0 is the seeded counter (id 3) and row 1 is B (id 2); the title counts the selected
        // rows.
        press(0, 0);
        assertTrue(MainActivity.display);
        assertEquals("1", MainActivity.title.getText().toString());
        press(1, 0);
        assertEquals("2", MainActivity.title.getText().toString());
        // The edit button is hidden once more than one row is selected.
        assertEquals(View.GONE, main.findViewById(R.id.btn_edit).getVisibility());

        tap(R.id.flating);
        tap(R.id.flating);
        // Two pluses and one minus leave each selected counter at 1 on screen, but nothing is
        // saved yet. stored(2) stays "0" until btn_list saves, and A (id 1), not selected, stays
        // 0.
        tap(R.id.flating_min);
        assertEquals("1", text(row(1), R.id.txt_valu));
        assertEquals("0", stored(2));
        tap(R.id.btn_list);
        assertFalse(MainActivity.display);
        assertEquals("1", stored(3));
        assertEquals("1", stored(2));
        assertEquals("0", stored(1));
    }

    @Test
    public void holdingTheFabRepeatsAtTheCountingSpeedAndVolumeKeysStepWhenOn() {
        startMain();
        press(0, 0);
        View fab = main.findViewById(R.id.flating);
        long down = SystemClock.uptimeMillis();
        fab.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Held: one step at the long press, then one each count_speed ms; the release clicks once more.
        AppState.idle(ViewConfiguration.getLongPressTimeout() + 2 * MainActivity.count_speed + 50);
        fab.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        AppState.idle(2000);
        assertEquals("4", text(row(0), R.id.txt_valu));

        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // With the volume setting off, the key is still reported handled but the value stays 4.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
        assertEquals("4", text(row(0), R.id.txt_valu));
        SharedPreferenceClass.setBoolean(app, "is_usevolume", true);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up);
        // Once it is on, up, up, down gives 4 + 1 + 1 - 1 = 5.
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        AppState.idle(100);
        assertEquals("5", text(row(0), R.id.txt_valu));
    }

    @Test
    public void resetIsUndoneWithinThreeSecondsAndKeptOtherwise() {
        addCounter("A", "5", "");
        startMain();
        press(1, 0);
        tap(R.id.btn_reset);
        // Row 1 is A, seeded at 5; after the reset it shows 2.
        assertEquals("2", text(row(1), R.id.txt_valu));
        // Undo is pressed within the 3 seconds, so the idle ends with 5 back on screen.
        AppState.withText(main.getWindow().getDecorView(), app.getString(R.string.undo)).performClick();
        AppState.idle(3000);
        assertEquals("5", text(row(1), R.id.txt_valu));

        tap(R.id.btn_reset);
        // Left alone for 3 seconds, the reset stays. Saving then stores 2 and a reset count of 1,
        // so the undone reset was not counted.
        AppState.idle(3000);
        assertEquals("2", text(row(1), R.id.txt_valu));
        tap(R.id.btn_list);
        assertEquals("2", stored(1));
        assertEquals(1, db.getcounter(1).getC_resetcounter());
        assertNotNull(db.getcounter(1).getC_resetdate());
    }

    @Test
    public void selectionBarEditsShowsStatisticsSharesClosesAndDeletesAfterConfirm() {
        addCounter("A", "0", "");
        // Gives counter 1 a tag entry so the test can see the delete remove it.
        db.insert_Master(2, 1);
        // A widget entry for counter 1; after the delete its C_id becomes 0 while "postion" 7 is
        // kept.
        SharedPreferenceClass.setString(app, "widget_list", "[{\"C_id\":1,\"postion\":7}]");
        startMain();
        press(1, 0);
        tap(R.id.btn_edit);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("c_id", 0));
        tap(R.id.btn_stastic);
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(1, history.getIntExtra("c_id", 0));
        // Adds the seeded counter to the selection, so the shared text lists both counters, one
        // "name : value" line each.
        press(0, 0);
        tap(R.id.btn_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Counter 1 : 0\nA : 0\n",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        tap(R.id.btn_close);
        assertFalse(MainActivity.display);
        assertEquals(View.GONE, main.findViewById(R.id.lin_option).getVisibility());
        press(1, 0);
        // With a selection open, back clears it and does not finish the activity.
        main.onBackPressed();
        AppState.idle(500);
        assertFalse(MainActivity.display);
        assertFalse(main.isFinishing());

        press(1, 0);
        tap(R.id.btn_delete);
        // Cancel keeps the counter and the selection, so the delete button can be pressed again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_can).performClick();
        assertEquals("A", db.getcounter(1).getC_name());
        tap(R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sub).performClick();
        AppState.idle(500);
        // The confirmed delete removes the counter row, its tag entries and its widget id, leaving
        // one counter.
        assertNull(db.getcounter(1).getC_name());
        assertEquals(0, db.getselectedtag(1).size());
        assertEquals("[{\"C_id\":0,\"postion\":7}]", SharedPreferenceClass.getString(app, "widget_list", ""));
        assertEquals(1, list().getAdapter().getItemCount());
    }

    /** A tall screen, so the dragged row stays clear of the list's edge (where it would scroll). */
    @Test
    @Config(qualifiers = "h800dp")
    public void draggingARowReordersTheListAndSavesThePositions() {
        addCounter("A", "0", "");
        addCounter("B", "0", "");
        startMain();
        assertEquals("Counter 1", text(row(0), R.id.txt_name));
        // Moves the finger down by the gap between the two rows' bottoms plus 10 px, enough to
        // drop row 0 one place lower.
        press(0, row(1).getBottom() - row(0).getBottom() + 10);
        assertEquals("B", text(row(0), R.id.txt_name));
        assertEquals("Counter 1", text(row(1), R.id.txt_name));
        // Higher positions list first: B is now 3, the seeded counter 2 and A 1.
        assertEquals(3, db.getcounter(2).getC_position());
        assertEquals(2, db.getcounter(3).getC_position());
        assertEquals(1, db.getcounter(1).getC_position());
    }

    /** The popup windows shown over the screen. */
    private List<View> tooltips() {
        ShadowWindowManagerImpl windows = Shadow.extract(main.getWindowManager());
        List<View> found = new ArrayList<>();
        for (View window : windows.getViews()) {
            // Popup windows are added with the panel window type, which sets them apart from the
            // activity's own window.
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                found.add(window);
            }
        }
        return found;
    }

    @Test
    public void firstRowTooltipShowsOncePerInstallAndClosesWithItsButton() {
        startMain();
        assertEquals(1, tooltips().size());
        click(tooltips().get(0), R.id.btn_close);
        assertEquals(0, tooltips().size());
        // The second start runs on the same preferences, so the tooltip, already closed, is not
        // shown again.
        startMain();
        assertEquals(0, tooltips().size());
    }
}
