/*
 * Each test seeds two tags and two counters, Alpha at 7 and Beta at 3. It places widgets with
 * ShadowAppWidgetManager and the configure activities, then clicks the rendered widget views.
 * Afterwards it checks three things: the bindings stored as JSON in shared preferences, the
 * counter rows read back through DBManager, and the views last pushed to the host. restartProcess
 * clears the static widget lists and players between steps, so later steps have to rebuild them
 * from stored data. Each MediaPlayer the app creates is collected through a ShadowMediaPlayer
 * create listener, and soundPlayed reads that list.
 */
package com.valnetec.digitalcountingwithclick.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnetec.digitalcountingwithclick.Activity.CounterActivity;
import com.valnetec.digitalcountingwithclick.AppState;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Pojo.WidgetModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Home-screen widgets, light and dark, placed and driven as a widget host does. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Application app;
    private DBManager db;
    private ShadowAppWidgetManager host;
    /**
     * Holds every player created during the test, in order. The tests count creations here, and
     * soundPlayed checks their states.
     */
    private final List<MediaPlayer> startedSounds = new ArrayList<>();
    /**
     * These are the row ids returned by insert_counter. The configure list shows Alpha in row 0
     * and Beta in row 1.
     */
    private int alpha, beta;

    @Before
    public void setUp() {
        AppState.reset();
        // Static lists are cleared before seeding, because they can survive from an earlier test
        // in the same JVM.
        restartProcess();
        app = RuntimeEnvironment.getApplication();
        db = new DBManager(app);
        host = shadowOf(AppWidgetManager.getInstance(app));
        // Robolectric's MediaPlayer plays nothing unless it is told the sounds exist.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> startedSounds.add(player));
        db.insert_Tag("All");
        db.insert_Tag("Games");
        // The buttons test shows that Alpha's reset returns it to 2. The id Beta receives is
        // reused later as beta + 1, the expected id of the next counter inserted.
        alpha = db.insert_counter("Alpha", "01/01/2024 10:00:00", "01/01/2024 10:00:00", "7", 2, 1, 1,
                "#E87034", 7, 7, 0, "", "", "5 -5");
        beta = db.insert_counter("Beta", "01/01/2024 10:00:00", "01/01/2024 10:00:00", "3", 0, 1, 1,
                "#3F51B5", 3, 3, 0, "", "", "");
    }

    /** The widget lists and sound players kept in memory are lost when the app's process ends. */
    private static void restartProcess() {
        WidgetBroadcastReceiver.get_list = new ArrayList<>();
        WidgetBroadcastReceiverdark.get_list = new ArrayList<>();
        // mpI is set to null through reflection rather than by direct assignment.
        ReflectionHelpers.setStaticField(WidgetBroadcastReceiver.class, "mpI", null);
        ReflectionHelpers.setStaticField(WidgetBroadcastReceiverdark.class, "mpI", null);
        CountAppWidget.get_list = new ArrayList<>();
        CountAppWidgetdark.get_list = new ArrayList<>();
    }

    /** Adds a widget as a launcher does, then taps the given row of its configure screen. */
    private int place(Class<? extends AppWidgetProvider> provider, int layout,
                      Class<? extends AppCompatActivity> configure, int row) {
        // The new widget is bound to no counter until a row of the configure screen is tapped.
        int id = host.createWidget(provider, layout);
        Intent intent = new Intent(app, configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        AppCompatActivity screen = Robolectric.buildActivity(configure, intent).setup().get();
        tapRow(screen, row);
        return id;
    }

    /**
     * getChildAt only returns rows that are laid out, so an index past the visible rows gives null
     * and a NullPointerException. This is why the sheet test lays the list out before tapping row
     * 2.
     */
    private static void tapRow(Activity screen, int row) {
        ((RecyclerView) screen.findViewById(R.id.rv_counter)).getChildAt(row).findViewById(R.id.lin_main).performClick();
    }

    private View view(int widgetId, int viewId) {
        // getViewFor gives the view inflated from the widget's most recent RemoteViews, so reads
        // show the last update pushed to the host.
        return host.getViewFor(widgetId).findViewById(viewId);
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId, viewId)).getText().toString();
    }

    private void tap(int widgetId, int viewId) {
        // The click fires the widget's pending intent. The test then waits through
        // AppState.idle(100) before any assertion reads the result.
        view(widgetId, viewId).performClick();
        AppState.idle(100);
    }

    /** The stored bindings as "widget id>counter id" pairs. */
    private String bindings(String key) {
        // The key is "widget_list" for light widgets and "widget_dark_list" for dark ones. Gson
        // returns null for the "" default, so the loop throws if nothing is stored yet.
        List<WidgetModel> list = new Gson().fromJson(SharedPreferenceClass.getString(app, key, ""),
                new TypeToken<ArrayList<WidgetModel>>() {}.getType());
        StringBuilder text = new StringBuilder();
        for (WidgetModel model : list) {
            // getPostion holds the widget id. For example, widget 5 bound to counter 2 and widget
            // 6 bound to 0 give "5>2,6>0"; a 0 remains after the bound counter is deleted.
            text.append(text.length() == 0 ? "" : ",").append(model.getPostion()).append('>').append(model.getC_id());
        }
        return text.toString();
    }

    private boolean soundPlayed() {
        for (MediaPlayer player : startedSounds) {
            // Only a player in STARTED state counts, so a created but unstarted player does not
            // count.
            if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    private ActivityController<CounterActivity> openCounter(int counterId) {
        // The widget's own open intent carries type 1 (asserted in the buttons test), which lets
        // the two routes into CounterActivity be told apart.
        Intent intent = new Intent(app, CounterActivity.class).putExtra("c_id", counterId).putExtra("type", 0);
        return Robolectric.buildActivity(CounterActivity.class, intent).setup();
    }

    @Test
    public void pickedCounterIsBoundAndShownWithItsValueAndColour() {
        // The widget is created by hand rather than through place, so the configure screen can be
        // inspected before a row is tapped.
        int id = host.createWidget(CountAppWidget.class, R.layout.updating_widget);
        Intent intent = new Intent(app, CountAppWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity screen = Robolectric.buildActivity(CountAppWidgetConfigureActivity.class, intent).setup().get();
        // Only the two seeded counters are listed.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_counter)).getAdapter().getItemCount());

        tapRow(screen, 1);

        // Finishing with RESULT_OK and the same widget id in the result intent is what a widget
        // host expects from a configure activity.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(id + ">" + beta, bindings("widget_list"));
        assertEquals("3", text(id, R.id.w_value));
        // The button strip takes Beta's colour, passed as "#3F51B5" to insert_counter.
        assertEquals(Color.parseColor("#3F51B5"), ((ColorDrawable) view(id, R.id.w_buttons).getBackground()).getColor());
        assertEquals(View.VISIBLE, view(id, R.id.w_dec).getVisibility());
        // delete_name stays hidden while the bound counter exists.
        assertEquals(View.GONE, view(id, R.id.delete_name).getVisibility());
    }

    @Test
    public void buttonsCountSaveResetAndOpenTheCounter() {
        int id = place(CountAppWidget.class, R.layout.updating_widget, CountAppWidgetConfigureActivity.class, 0);

        // A value tap raises Alpha from 7 to 8, and the stored maximum follows to 8.
        tap(id, R.id.w_value);
        assertEquals("8", text(id, R.id.w_value));
        assertEquals(8, db.getcounter(alpha).getC_value().intValue());
        assertEquals(8, db.getcounter(alpha).getC_maxvalu());
        // No sound plays while "is_Inwidgets" is unset.
        assertFalse(soundPlayed());

        // With "is_Inwidgets" on, two decrements go from 8 to 6 and start a sound.
        SharedPreferenceClass.setBoolean(app, "is_Inwidgets", true);
        tap(id, R.id.w_dec);
        tap(id, R.id.w_dec);
        assertEquals("6", text(id, R.id.w_value));
        assertEquals(6, db.getcounter(alpha).getC_value().intValue());
        assertTrue(soundPlayed());

        // Reset brings Alpha to 2 and counts one reset.
        tap(id, R.id.w_reset);
        assertEquals("2", text(id, R.id.w_value));
        assertEquals(2, db.getcounter(alpha).getC_value().intValue());
        assertEquals(1, db.getcounter(alpha).getC_resetcounter());

        tap(id, R.id.w_open);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CounterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(alpha, open.getIntExtra("c_id", 0));
        assertEquals(1, open.getIntExtra("type", 0));
        // The two sounds are made once, not again with each tap.
        assertEquals(2, startedSounds.size());
    }

    @Test
    public void atItsLimitsTheButtonsLeaveTheValue() {
        // Gamma is the third counter, so it is row 2. It starts at 10 and has "10" in two further
        // string arguments.
        int limited = db.insert_counter("Gamma", "01/01/2024 10:00:00", "01/01/2024 10:00:00", "10", 0, 1, 1,
                "#4CAF50", 10, 10, 0, "10", "10", "");
        SharedPreferenceClass.setBoolean(app, "is_Inwidgets", true);
        int id = place(CountAppWidget.class, R.layout.updating_widget, CountAppWidgetConfigureActivity.class, 2);

        tap(id, R.id.w_value);
        tap(id, R.id.w_dec);

        // Even with sound on, neither button changes Gamma's value or starts a sound.
        assertEquals("10", text(id, R.id.w_value));
        assertEquals(10, db.getcounter(limited).getC_value().intValue());
        assertFalse(soundPlayed());
    }

    @Test
    public void counterMadeInTheNewCounterSheetCanBePicked() {
        int id = host.createWidget(CountAppWidget.class, R.layout.updating_widget);
        Intent intent = new Intent(app, CountAppWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        AppCompatActivity screen = Robolectric.buildActivity(CountAppWidgetConfigureActivity.class, intent).setup().get();
        // btn_create shows a DialogFragment tagged "AddNewCounterBottomSheet". Fragment
        // transactions commit asynchronously, so the test idles before looking the sheet up.
        screen.findViewById(R.id.btn_create).performClick();
        AppState.idle(500);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AddNewCounterBottomSheet");
        ((EditText) sheet.getDialog().findViewById(R.id.ed_counter)).setText("Delta");
        sheet.getDialog().findViewById(R.id.submit).performClick();
        AppState.idle(500);
        RecyclerView list = screen.findViewById(R.id.rv_counter);
        // The new third row has no child view yet. Measuring with 0 specs (UNSPECIFIED) and laying
        // out at 1000x3000 creates it, so tapRow(screen, 2) finds it.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);

        tapRow(screen, 2);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The counter saved from the sheet is the next row inserted, so its id is beta + 1. It
        // starts at "0".
        assertEquals(id + ">" + (beta + 1), bindings("widget_list"));
        assertEquals("Delta", db.getcounter(beta + 1).getC_name());
        assertEquals("0", text(id, R.id.w_value));
    }

    @Test
    public void appChangeReachesTheWidgetWhenTheScreenPausesAfterARestart() {
        int id = place(CountAppWidget.class, R.layout.updating_widget, CountAppWidgetConfigureActivity.class, 0);
        // The in-memory lists are emptied after placing the widget, so the update below has to be
        // found through the stored bindings.
        restartProcess();

        ActivityController<CounterActivity> counter = openCounter(alpha);
        // linadd raises Alpha from 7 to 8. The widget is read after the screen is paused and the
        // looper has idled.
        counter.get().findViewById(R.id.linadd).performClick();
        counter.pause();
        AppState.idle(100);

        assertEquals(id + ">" + alpha, bindings("widget_list"));
        assertEquals("8", text(id, R.id.w_value));
    }

    @Test
    public void deletingAWidgetOrItsCounterDropsOnlyThatBinding() {
        int first = place(CountAppWidget.class, R.layout.updating_widget, CountAppWidgetConfigureActivity.class, 0);
        // Clearing memory between the two placements shows that the second binding is appended to
        // the stored list, not written over it.
        restartProcess();
        int second = place(CountAppWidget.class, R.layout.updating_widget, CountAppWidgetConfigureActivity.class, 1);
        assertEquals(first + ">" + alpha + "," + second + ">" + beta, bindings("widget_list"));

        restartProcess();
        // This is the broadcast a host sends when the widget is removed. Only the first widget's
        // binding may go.
        app.sendBroadcast(new Intent(app, CountAppWidget.class).setAction(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first));
        AppState.idle(100);
        assertEquals(second + ">" + beta, bindings("widget_list"));

        ActivityController<CounterActivity> counter = openCounter(beta);
        // lin_delete opens a confirm dialog whose btn_sub deletes Beta.
        counter.get().findViewById(R.id.lin_delete).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_sub)).performClick();
        counter.pause();
        AppState.idle(100);

        // The binding stays, with counter id 0. The widget shows "Counter deleted", hides the
        // buttons and blanks the value.
        assertEquals(second + ">0", bindings("widget_list"));
        assertEquals("Counter deleted", text(second, R.id.delete_name));
        assertEquals(View.VISIBLE, view(second, R.id.delete_name).getVisibility());
        assertEquals(View.GONE, view(second, R.id.w_dec).getVisibility());
        assertEquals("", text(second, R.id.w_value));
    }

    @Test
    public void darkWidgetIsBoundTappedRefreshedAndDeleted() {
        int first = place(CountAppWidgetdark.class, R.layout.updating_widget_dark, CountAppWidgetConfigureActivitydark.class, 0);
        // Dark widgets keep their bindings under their own key.
        assertEquals(first + ">" + alpha, bindings("widget_dark_list"));
        assertEquals("7", text(first, R.id.w_value_dark));
        assertEquals(Color.parseColor("#E87034"), ((ColorDrawable) view(first, R.id.w_buttons_dark).getBackground()).getColor());
        tap(first, R.id.w_value_dark);
        assertEquals(8, db.getcounter(alpha).getC_value().intValue());
        // The first tap creates two players even though "is_Inwidgets" is off; this list counts
        // creations, not plays.
        assertEquals(2, startedSounds.size());
        restartProcess();

        // A counter bound to any widget is refused; another one is bound.
        int second = host.createWidget(CountAppWidgetdark.class, R.layout.updating_widget_dark);
        Intent intent = new Intent(app, CountAppWidgetConfigureActivitydark.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, second);
        Activity screen = Robolectric.buildActivity(CountAppWidgetConfigureActivitydark.class, intent).setup().get();
        // Row 0 is Alpha, which is already bound to the first widget, so the tap is refused and
        // the screen stays open.
        tapRow(screen, 0);
        assertFalse(screen.isFinishing());
        tapRow(screen, 1);
        assertEquals(first + ">" + alpha + "," + second + ">" + beta, bindings("widget_dark_list"));

        restartProcess();
        app.sendBroadcast(new Intent(app, CountAppWidgetdark.class).setAction(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first));
        AppState.idle(100);
        assertEquals(second + ">" + beta, bindings("widget_dark_list"));

        restartProcess();
        // Beta goes from 3 to 4 in CounterActivity. The dark widget shows the new value after the
        // pause, even though memory was cleared first.
        ActivityController<CounterActivity> counter = openCounter(beta);
        counter.get().findViewById(R.id.linadd).performClick();
        counter.pause();
        AppState.idle(100);
        assertEquals("4", text(second, R.id.w_value_dark));
    }
}
