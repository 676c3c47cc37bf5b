/*
 * Tests the single-counter screens under Robolectric, comparing what the views show with what
 * DBManager reads back. Each test begins with AppState.reset and a new DBManager. The class also
 * holds the static helpers that CategoriesTest imports. start builds an activity through its full
 * setup and then lets 1000 ms pass. next returns the intent an activity tried to start, so the
 * following screen can be built from it. Several fields are joined into one string with text(...),
 * so a single assertion checks them all and shows every value when it fails.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.valnetec.digitalcountingwithclick.AppState.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.AppState;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Fragment.AddNewCounterBottomSheet;
import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The counter screen, edit, history and full screen. */
@RunWith(RobolectricTestRunner.class)
public class CounterScreensTest {

    private DBManager db;

    @Before
    public void setUp() {
        AppState.reset();
        db = new DBManager(RuntimeEnvironment.getApplication());
    }

    /** First run seeds four categories and "Counter 1" with action "5 -5". */
    static MainActivity startMain() {
        // A null intent starts MainActivity the way the launcher would, without extras.
        return start(MainActivity.class, null);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume; the idle lets posted work such as list loading
        // finish before the test looks at views.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppState.idle(1000);
        return activity;
    }

    static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so each call yields the next start in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the view showing this text, or its nearest ancestor that listens for clicks. */
    static void click(View root, String text) {
        // withText returns null when nothing matches; assertNotNull then names the missing text.
        View view = withText(root, text);
        assertNotNull(text, view);
        // Text inside a row is often not clickable itself, so the walk climbs to the first
        // ancestor that has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Clicks, then lets 700 ms pass: the app ignores a second click within 600 ms. */
    static void tap(View view) {
        view.performClick();
        AppState.idle(700);
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static String text(Activity activity, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Texts are joined by single spaces, so empty fields leave doubled spaces; for
            // example, empty min and max give the three spaces in "Laps 7 2 1 1   5 -5".
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return texts.toString();
    }

    private CounterModel counter(int id) {
        return db.getcounter(id);
    }

    private String value(int id) {
        return counter(id).getC_value().toString();
    }

    private int addCounter(String value, String max, String min) {
        // value, max and min are the caller's; the next three integers load into the edit screen
        // as reset 2, increment 1 and decrement 1, and "5 -5" is the action, shown as +5 and -5
        // buttons.
        return db.insert_counter("Laps", "02/01/2024 11:00:00", "01/01/2024 10:00:00", value, 2, 1, 1,
                "#E87034", 0, 0, 0, max, min, "5 -5");
    }

    /** Type 1 is how a widget opens it, 0 how the app does. */
    private CounterActivity openCounter(int id, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CounterActivity.class);
        return start(CounterActivity.class, intent.putExtra("c_id", id).putExtra("type", type));
    }

    private static void key(Activity activity, int code) {
        // Only the key-down event is sent, which is enough for the counter to react.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void counterScreenFromHomeRowShowsAndCounts() {
        MainActivity main = startMain();
        // Links counter 1 to Games so that lin_categary shows that name.
        db.insert_Master(2, 1);
        ((RecyclerView) main.findViewById(R.id.rv_count)).getChildAt(0).findViewById(R.id.linselect).performClick();
        CounterActivity counter = start(CounterActivity.class, next(main));
        View root = counter.getWindow().getDecorView();
        assertEquals("Counter 1 0", text(counter, R.id.txt_title, R.id.txt_value));
        assertNotNull(withText(counter.findViewById(R.id.lin_categary), "Games"));

        // Worked trace: 0 plus 1 is 1, +5 gives 6, -5 gives 1, minus gives 0; the saved record
        // keeps previous value 1 and maximum 6.
        tap(counter, R.id.linadd);
        click(root, "+5");
        assertEquals("6", text(counter, R.id.txt_value));
        click(root, "-5");
        tap(counter, R.id.linmin);
        CounterModel saved = counter(1);
        assertEquals("0 0 1 6", text(counter, R.id.txt_value) + " " + saved.getC_value() + " "
                + saved.getC_priv_value() + " " + saved.getC_maxvalu());
    }

    @Test
    public void stepsStayWithinLimitsAndVolumeKeysCountOnlyWhenEnabled() {
        int id = addCounter("9", "10", "8");
        CounterActivity counter = openCounter(id, 0);
        View root = counter.getWindow().getDecorView();
        // With is_usevolume unset, the volume key leaves 9 unchanged.
        key(counter, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals("9", text(counter, R.id.txt_value));
        SharedPreferenceClass.setBoolean(counter, "is_usevolume", true);
        // Worked trace with max 10 and min 8: volume up 9 to 10, plus and +5 stay at 10, minus 9,
        // volume down 8, -5 stays at 8; the recorded maximum is 10.
        key(counter, KeyEvent.KEYCODE_VOLUME_UP);
        tap(counter, R.id.linadd);
        click(root, "+5");
        assertEquals("10", text(counter, R.id.txt_value));
        tap(counter, R.id.linmin);
        key(counter, KeyEvent.KEYCODE_VOLUME_DOWN);
        click(root, "-5");
        assertEquals("8 8 10", text(counter, R.id.txt_value) + " " + value(id) + " " + counter(id).getC_maxvalu());
    }

    @Test
    public void holdingPlusRepeatsAndTheReleaseSaves() {
        int id = addCounter("0", "", "");
        CounterActivity counter = openCounter(id, 0);
        View plus = counter.findViewById(R.id.linadd);
        long down = SystemClock.uptimeMillis();
        // Holding for 1200 ms must repeat at least three steps, but nothing is saved while the
        // finger is down.
        plus.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppState.idle(1200);
        int held = Integer.parseInt(text(counter, R.id.txt_value));
        assertTrue(held >= 3);
        assertEquals("0", value(id));
        // Releasing saves the shown value, which may have grown past the held reading.
        plus.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        AppState.idle(1000);
        assertEquals(text(counter, R.id.txt_value), value(id));
        assertTrue(Integer.parseInt(value(id)) >= held);
    }

    @Test
    public void resetSavesAfterThreeSecondsUnlessUndone() {
        int id = addCounter("7", "", "");
        CounterActivity counter = openCounter(id, 0);
        View root = counter.getWindow().getDecorView();
        // Worked trace: reset shows the counter's reset value 2 at once but leaves 7 stored;
        // together with tap's 700 ms, the next 2300 ms make the 3 seconds, after which 2 and a
        // reset count of 1 are saved.
        tap(counter, R.id.lin_reset);
        assertEquals("2 7", text(counter, R.id.txt_value) + " " + value(id));
        assertNotNull(withText(root, "Undo your counter"));
        AppState.idle(2300);
        assertEquals("2 1", value(id) + " " + counter(id).getC_resetcounter());
        assertNotNull(counter(id).getC_resetdate());

        // Plus saves 3; Undo right after reset puts 3 back, so after 3 seconds the value is still
        // 3 and the reset count stays 1.
        tap(counter, R.id.linadd);
        tap(counter, R.id.lin_reset);
        withText(root, "Undo").performClick();
        assertEquals("3", text(counter, R.id.txt_value));
        AppState.idle(3000);
        assertEquals("3 1", value(id) + " " + counter(id).getC_resetcounter());
    }

    @Test
    public void deleteFromWidgetAsksThenGoesBackToMain() {
        int id = addCounter("7", "", "");
        CounterActivity counter = openCounter(id, 1);
        tap(counter, R.id.lin_delete);
        // Cancel keeps the counter; confirming with btn_sub deletes it, after which getcounter
        // yields a model with a null name.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_can));
        assertEquals("Laps", counter(id).getC_name());
        tap(counter, R.id.lin_delete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sub));
        assertEquals(null, counter(id).getC_name());
        assertEquals(MainActivity.class.getName(), next(counter).getComponent().getClassName());
        assertTrue(counter.isFinishing());
    }

    @Test
    public void everyThirdBackWaitsForTheUnfilledInterstitialThenLeaves() {
        int id = addCounter("7", "", "");
        // Worked trace: the first and second back finish at once with lin_progress hidden; the
        // third shows lin_progress and finishes only after 500 ms, because no interstitial fills.
        for (int i = 1; i <= 3; i++) {
            CounterActivity counter = openCounter(id, 0);
            counter.findViewById(R.id.lin_back).performClick();
            assertEquals(i < 3, counter.isFinishing());
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, counter.findViewById(R.id.lin_progress).getVisibility());
            AppState.idle(500);
            assertTrue(counter.isFinishing());
        }
        // Opened from a widget, the wait ends on the main screen, as every other way back does.
        SharedPreferenceClass.setInt(RuntimeEnvironment.getApplication(), "add_count", 2);
        CounterActivity fromWidget = openCounter(id, 1);
        fromWidget.findViewById(R.id.lin_back).performClick();
        AppState.idle(500);
        assertEquals(MainActivity.class.getName(), next(fromWidget).getComponent().getClassName());
    }

    private static void type(Activity activity, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
    }

    private static String error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError().toString();
    }

    /**
     * The order matches the values given to type() and the expected strings read by text().
     */
    private static final int[] FIELDS = {R.id.ed_name, R.id.value, R.id.ed_reset, R.id.ed_incrsby, R.id.ed_dicrsby,
            R.id.ed_minval, R.id.ed_maxvalu, R.id.ed_action};

    @Test
    public void editLoadsTheCounterAndSavesEveryFieldAndTagLink() {
        startMain();
        int id = addCounter("7", "", "");
        db.insert_Master(2, id);
        CounterActivity counter = openCounter(id, 0);
        tap(counter, R.id.lin_edit);
        EditActivity edit = start(EditActivity.class, next(counter));
        // Name, value, reset, increment and decrement load from the record; min and max are empty,
        // and the action is "5 -5".
        assertEquals("Laps 7 2 1 1   5 -5", text(edit, FIELDS));
        type(edit, FIELDS, "Push-ups", "12", "3", "2", "4", "-5", "50", "10 -2");
        // Games is toggled off and Sport on, so only id 3 stays linked.
        click(edit.findViewById(R.id.rv_tags), "Games");
        click(edit.findViewById(R.id.rv_tags), "Sport");
        ((RecyclerView) edit.findViewById(R.id.rv_color)).getChildAt(3).findViewById(R.id.lin_click).performClick();
        tap(edit, R.id.lin_save);
        assertTrue(edit.isFinishing());
        // Starting again with the same intent reloads every field from the database instead of
        // keeping the typed views.
        edit = start(EditActivity.class, edit.getIntent());
        assertEquals("Push-ups 12 3 2 4 -5 50 10 -2 #f84c44", text(edit, FIELDS) + " " + counter(id).getC_colorcode());
        assertEquals(1, db.getselectedTag(id).size());
        assertEquals(3, db.getselectedTag(id).get(0).getId());
    }

    @Test
    public void editRefusesBadInputWithItsMessages() {
        startMain();
        int id = addCounter("7", "", "");
        EditActivity edit = start(EditActivity.class, new Intent().putExtra("c_id", id));
        View root = edit.getWindow().getDecorView();
        int[] checked = {R.id.ed_name, R.id.value, R.id.ed_action};
        // A blank name, an empty value and an action ending in an operator are each refused with
        // their own error, and nothing is saved.
        type(edit, checked, " ", "", "5+");
        tap(edit, R.id.lin_save);
        assertEquals(edit.getString(R.string.count_name_not_empty), error(edit, R.id.ed_name));
        assertEquals(edit.getString(R.string.Please_enter_value), error(edit, R.id.value));
        assertEquals(edit.getString(R.string.enter_proper_action), error(edit, R.id.ed_action));
        assertEquals("Laps 7", counter(id).getC_name() + " " + value(id));

        // The 45-character name raises the max_char message shortly after typing, and the trailing
        // "-" is removed from the action at once.
        type(edit, checked, "123456789012345678901234567890123456789012345", "1", "5-");
        assertEquals("5", text(edit, R.id.ed_action));
        AppState.idle(100);
        assertNotNull(withText(root, edit.getString(R.string.max_char)));
    }

    @Test
    public void moreFromTheNewCounterSheetCreatesTheCounter() {
        MainActivity main = startMain();
        // flating opens the new-counter sheet; its btn_add passes the typed name on to
        // EditActivity.
        tap(main, R.id.flating);
        Dialog sheet = ((AddNewCounterBottomSheet) main.getSupportFragmentManager()
                .findFragmentByTag("AddNewCounterBottomSheet")).getDialog();
        ((EditText) sheet.findViewById(R.id.ed_counter)).setText("Pull-ups");
        sheet.findViewById(R.id.btn_add).performClick();
        EditActivity edit = start(EditActivity.class, next(main));
        assertEquals("Pull-ups", text(edit, R.id.ed_name));
        edit.findViewById(R.id.value).requestFocus();
        click(edit.findViewById(R.id.rv_tags), "Games");
        tap(edit, R.id.lin_save);

        // The seeded Counter 1 holds id 1, so the new counter is 2, with value 0, steps 1 and 1,
        // and a link to Games.
        CounterModel created = counter(2);
        assertEquals("Pull-ups 0 1 1", created.getC_name() + " " + created.getC_value() + " "
                + created.getC_increby() + " " + created.getC_decridby());
        assertEquals(2, db.getselectedTag(2).get(0).getId());
        assertEquals(2, next(edit).getIntExtra("c_id", 0));
    }

    @Test
    public void historyShowsTheStoredRecordsWithTheirDates() {
        int id = db.insert_counter("Laps", "06/03/2024 09:15:00", "05/03/2024 14:07:09", "0", 0, 1, 1,
                "#E87034", 0, 0, 0, "", "", "");
        CounterActivity counter = openCounter(id, 0);
        tap(counter, R.id.lin_history);
        Intent intent = next(counter);
        HistoryActivity fresh = start(HistoryActivity.class, intent);
        // With no update yet, the previous-change field says so and the reset date is empty, which
        // leaves the trailing space of the join.
        assertEquals("Created : 5 Mar,2:07 PM No changes yet ", text(fresh, R.id.txt_createddate, R.id.priv_time, R.id.reste_date));

        db.open();
        db.update_reset(id, "3", "06/03/2024 10:00:00", 2);
        db.open();
        db.update_value(id, "7", "07/03/2024 18:30:00", 3, "06/03/2024 10:00:00", 9, -2,
                "07/03/2024 08:05:00", "06/03/2024 20:45:00");
        db.close();
        // A new HistoryActivity from the same intent reads the updated record.
        HistoryActivity history = start(HistoryActivity.class, intent);
        assertEquals("Laps 7 3 Changed : 6 Mar,10:00 AM",
                text(history, R.id.txt_title, R.id.txtvalue, R.id.priv_value, R.id.priv_time));
        assertEquals("9 7 Mar,8:05 AM -2 6 Mar,8:45 PM",
                text(history, R.id.max_value, R.id.max_date, R.id.minimu_value, R.id.min_time));
        assertEquals("Times reset: 2 6 Mar,10:00 AM", text(history, R.id.retset_value, R.id.reste_date));
    }

    private static void assertTint(int color, View image) {
        int shown = image.getResources().getColor(color);
        // PorterDuffColorFilter equality compares color and mode, so this checks the exact tint
        // applied to the icon.
        assertEquals(new PorterDuffColorFilter(shown, PorterDuff.Mode.SRC_ATOP), ((ImageView) image).getColorFilter());
    }

    @Test
    public void fullScreenCountsOnTapsAndItsTogglesWork() {
        int id = addCounter("0", "", "");
        CounterActivity counter = openCounter(id, 0);
        tap(counter, R.id.lin_fullscreen);
        // Every data source gets a 5000 ms media info, so the shadow MediaPlayer can prepare the
        // sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        FullScreenActivity full = start(FullScreenActivity.class, next(counter));
        // A tap anywhere counts 0 to 1, saves it, keeps the stored previous date and speaks "1".
        tap(full, R.id.linmain);
        assertEquals("1 1 02/01/2024 11:00:00", text(full, R.id.txtvalu) + " " + value(id) + " " + counter(id).getC_priv_date());
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("1", speech.getLastSpokenText());

        // Each toggle flips one setting: speech turns off (small_text tint), while vibrate and
        // sound turn on (text tint). The next tap then gives 2, stays silent, vibrates 100 ms and
        // plays the sound.
        tap(full, R.id.lin_speak);
        tap(full, R.id.lin_vibrate);
        tap(full, R.id.lin_sound);
        assertTint(R.color.small_text, full.findViewById(R.id.imge_speak));
        assertTint(R.color.text, full.findViewById(R.id.img_vibrate));
        assertTint(R.color.text, full.findViewById(R.id.img_sound));
        tap(full, R.id.linmain);
        assertEquals("2 1", text(full, R.id.txtvalu) + " " + speech.getLastSpokenText());
        assertEquals(100, shadowOf((Vibrator) full.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(full.mpI.isPlaying());

        // A long press takes the value back from 2 to 1 and saves it.
        full.findViewById(R.id.linmain).performLongClick();
        assertEquals("1 1", text(full, R.id.txtvalu) + " " + value(id));
    }
}
