/*
 * Handles taps on dark-themed home-screen counter widgets and redraws those widgets. Each widget
 * id is bound to a counter id through a JSON list of WidgetModel entries stored in shared
 * preferences under "widget_dark_list". onReceive finds the counter for the tapped widget, applies
 * an increase, decrease, reset or open, writes the change through DBManager, and then calls
 * updateAppWidgetdark. updateAppWidgetdark rebuilds each widget's RemoteViews from the database
 * and attaches PendingIntents that send the same four actions back to this receiver, with the
 * widget id in "KEY_ID". The static fields (the current counter in data, the binding list, the
 * players and the sound flag) are shared by these paths, so onReceive must set data before
 * addvalue or minvalue run.
 */
package com.valnetec.digitalcountingwithclick.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.valnetec.digitalcountingwithclick.Activity.CounterActivity;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.Pojo.WidgetModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WidgetBroadcastReceiverdark extends BroadcastReceiver {
    /**
     * These four action strings link the PendingIntents built in updateAppWidgetdark to the
     * dispatch in onReceive; renaming one on only one side leaves that button doing nothing.
     */
    private static final String ACTION_SIMPLEAPPWIDGET_ADD_DARK = "ACTION_BROADCASTWIDGETSAMPLE_ADD_dark";
    private static final String ACTION_SIMPLEAPPWIDGET_MIN_DARK = "ACTION_BROADCASTWIDGETSAMPLE_MIN_dark";
    private static final String ACTION_SIMPLEAPPWIDGET_OPEN_DARK = "ACTION_BROADCASTWIDGETSAMPLE_OPEN_dark";
    private static final String ACTION_SIMPLEAPPWIDGET_RESET_DARK = "ACTION_BROADCASTWIDGETSAMPLE_RESET_dark";

    /**
     * Shared by every call and rebuilt for each widget id in updateAppWidgetdark before it is
     * pushed.
     */
    private static RemoteViews views;
    static Helper helper;
    /**
     * The counter being changed. setvalue reads its id and current date, so it must be the same
     * counter that was passed to addvalue or minvalue; updateAppWidgetdark overwrites it while
     * redrawing.
     */
    private static CounterModel data;
    private static DBManager dbManager;
    private static Gson gson = new Gson();
    private static boolean soundflag = false;
    /**
     * Bindings of widget id (getPostion) to counter id (getC_id), kept in step with the
     * "widget_dark_list" preference.
     */
    static ArrayList<WidgetModel> get_list = new ArrayList<>();
    private static MediaPlayer mpI, mpD;
    /**
     * An instance field, so it stays 0 when no binding matches the tapped widget.
     */
    int cid;

    @Override
    public void onReceive(Context context, Intent intent) {
        dbManager = new DBManager(context);
        helper = new Helper();
        // The players are made once per process and reused by every later broadcast.
        if (mpI == null) {
            mpI = MediaPlayer.create(context, R.raw.increase);
            mpD = MediaPlayer.create(context, R.raw.decrease);
        }

        // Read on each broadcast, so a change to this preference takes effect on the next tap.
        soundflag = SharedPreferenceClass.getBoolean(context, "is_Inwidgets");
        // Every PendingIntent built in updateAppWidgetdark puts the widget id here; -1 matches no
        // binding.
        int appWidgetId = intent.getIntExtra("KEY_ID", -1);
        int[] appWidgetIds = new int[]{appWidgetId};
        get_list.clear();

        String per_dark = SharedPreferenceClass.getString(context, "widget_dark_list", "");

        Type typed = new TypeToken<ArrayList<WidgetModel>>() {
        }.getType();
        // The stored array replaces the list that was just cleared, so bindings come from
        // preferences and not from memory left by an earlier broadcast.
        get_list = gson.fromJson(per_dark, typed);

        if (get_list.size() > 0) {
            // If a widget id appears more than once, the last entry wins; for example, entries
            // (widget 7 → counter 2) then (7 → 5) give cid 5.
            for (int i = 0; i < get_list.size(); i++) {
                if (get_list.get(i).getPostion() == appWidgetId) {
                    cid = get_list.get(i).getC_id();
                }
            }
        }
        data = dbManager.getcounter(cid);

        // A counter without a colour code gets no action at all.
        if (data.getC_colorcode() != null) {
            if (ACTION_SIMPLEAPPWIDGET_ADD_DARK.equals(intent.getAction())) {
                // The step comes from the counter's own increment setting. With type 0,
                // updateAppWidgetdark does not read the returned model and reloads the counter
                // from the database instead.
                CounterModel updated = addvalue(data, data.getC_increby());
                updateAppWidgetdark(context, AppWidgetManager.getInstance(context), appWidgetIds, updated, 0);
            } else if (ACTION_SIMPLEAPPWIDGET_MIN_DARK.equals(intent.getAction())) {
                CounterModel updated = minvalue(data, data.getC_decridby());
                updateAppWidgetdark(context, AppWidgetManager.getInstance(context), appWidgetIds, updated, 0);
            } else if (ACTION_SIMPLEAPPWIDGET_RESET_DARK.equals(intent.getAction())) {
                // Sets the value back to the counter's reset value, adds one to the reset count
                // and records the time; for example, reset value 10 with 2 earlier resets gives
                // value 10 and count 3.
                BigInteger resetvalue = new BigInteger(String.valueOf(data.getC_reset()));
                int resetCount = data.getC_resetcounter() + 1;
                String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
                dbManager.open();
                CounterModel reset = dbManager.update_reset(data.getC_id(), resetvalue.toString(), date, resetCount);
                dbManager.close();
                updateAppWidgetdark(context, AppWidgetManager.getInstance(context), appWidgetIds, reset, 0);
            } else if (ACTION_SIMPLEAPPWIDGET_OPEN_DARK.equals(intent.getAction())) {
                Intent it = new Intent(context, CounterActivity.class);
                it.putExtra("c_id", data.getC_id());
                it.putExtra("type", 1);
                // Android requires a new task when an activity is started from a non-activity
                // context such as a receiver.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                // Collects every bound widget id, so all dark widgets are redrawn and not only the
                // tapped one.
                int[] appWidgetIdss = new int[get_list.size()];
                for (int i = 0; i < get_list.size(); i++) {
                    appWidgetIdss[i] = get_list.get(i).getPostion();
                }
                Log.e("update", "delete ," + appWidgetIdss);
                updateAppWidgetdark(context, AppWidgetManager.getInstance(context), appWidgetIdss, null, 0);

            }

        }
    }

    /**
     * Builds the counter state after one decrease, saves it through setvalue and returns it; when
     * the limit blocks the step, it returns a copy of the current state instead.
     */
    public CounterModel minvalue(CounterModel data, long by) {
        CounterModel countss = new CounterModel();
        BigInteger value = data.getC_value();
        int maxvalue = data.getC_maxvalu();
        int minvalue = data.getC_minvalue();
        String maxdate = data.getC_maxdate();
        String mindate = data.getC_mindate();
        BigInteger by1 = new BigInteger(String.valueOf(by));
        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        // An empty limit means there is no lower bound, and the else branch always decreases.
        if (!data.getC_minlimit().equals("")) {
            // Steps only while the value is strictly above the limit, checked before subtracting:
            // value 5, limit 3, step 2 gives 3, and the next tap leaves 3. Value 4, limit 3, step
            // 2 gives 2.
            if (value.compareTo(new BigInteger(data.getC_minlimit())) == 1) {
                // The value before the step becomes the previous value, stored as an int.
                int privvalue = value.intValue();
                String privvdate = data.getC_currentdate();
                value = value.subtract(by1);
                // Tracks the lowest value reached and when it was reached; for example, a minimum
                // of 2 and a new value of 1 give minimum 1 with the current time.
                if (minvalue > value.intValue()) {
                    minvalue = value.intValue();
                    mindate = now;
                }
                soundicr();
                // setvalue writes to the counter held in the static data field, not to this
                // method's parameter; the two are the same only because onReceive passes that
                // field in.
                setvalue(value.toString(), privvalue, maxvalue, minvalue, maxdate, mindate);
                countss.setC_value(value);
                countss.setC_currentdate(now);
                countss.setC_maxdate(maxdate);
                countss.setC_maxvalu(maxvalue);
                countss.setC_mindate(mindate);
                countss.setC_minvalue(minvalue);
                countss.setC_priv_value(privvalue);
                countss.setC_priv_date(privvdate);
            } else {
                countss.setC_value(data.getC_value());
                countss.setC_currentdate(data.getC_currentdate());
                countss.setC_maxdate(data.getC_maxdate());
                countss.setC_maxvalu(data.getC_maxvalu());
                countss.setC_mindate(data.getC_mindate());
                countss.setC_minvalue(data.getC_minvalue());
                countss.setC_priv_value(data.getC_priv_value());
                countss.setC_priv_date(data.getC_priv_date());
            }
        } else {
            int privvalue = value.intValue();
            String privvdate = data.getC_currentdate();
            value = value.subtract(by1);
            if (minvalue > value.intValue()) {
                minvalue = value.intValue();
                mindate = now;
            }
            soundicr();
            setvalue(value.toString(), privvalue, maxvalue, minvalue, maxdate, mindate);
            countss.setC_value(value);
            countss.setC_currentdate(now);
            countss.setC_maxdate(maxdate);
            countss.setC_maxvalu(maxvalue);
            countss.setC_mindate(mindate);
            countss.setC_minvalue(minvalue);
            countss.setC_priv_value(privvalue);
            countss.setC_priv_date(privvdate);
        }
        return countss;
    }

    /**
     * Saves the new value, the previous value, and the max and min records, then reloads the
     * static counter so later reads see the stored row; open and close surround each write.
     */
    private static CounterModel setvalue(String value, int privvalue, int maxvalue, int minvalue, String maxdate, String mindate) {
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        dbManager.open();
        // data.getC_currentdate() is read before data is reloaded, so it holds the time of the
        // last change and becomes the previous date.
        dbManager.update_value(data.getC_id(), value, date, privvalue, data.getC_currentdate(), maxvalue, minvalue, maxdate, mindate);
        data = dbManager.getcounter(data.getC_id());
        dbManager.close();
        return data;
    }

    /**
     * Works like minvalue but upward: a non-empty maximum limit allows the step only while the
     * value is strictly below it, and the stored maximum and its date rise when the value passes
     * them.
     */
    private static CounterModel addvalue(CounterModel data, long by) {
        CounterModel countss = new CounterModel();
        BigInteger value = data.getC_value();
        int maxvalue = data.getC_maxvalu();
        int minvalue = data.getC_minvalue();
        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        String maxdate = data.getC_maxdate();
        String mindate = data.getC_mindate();
        BigInteger by1 = new BigInteger(String.valueOf(by));
        if (!data.getC_maxlimit().equals("")) {
            // For example, value 8, limit 10, step 1 gives 9, then 10, and the next tap leaves 10.
            if (value.compareTo(new BigInteger(data.getC_maxlimit())) == -1) {
                int privvalue = value.intValue();
                String privvdate = data.getC_currentdate();
                value = value.add(by1);
                if (maxvalue < value.intValue()) {
                    maxvalue = value.intValue();
                    maxdate = now;
                }
                soundInc();
                countss.setC_value(value);
                countss.setC_currentdate(now);
                countss.setC_maxdate(maxdate);
                countss.setC_maxvalu(maxvalue);
                countss.setC_mindate(mindate);
                countss.setC_minvalue(minvalue);
                countss.setC_priv_value(privvalue);
                countss.setC_priv_date(privvdate);
                setvalue(value.toString(), privvalue, maxvalue, minvalue, maxdate, mindate);
            } else {
                countss.setC_value(data.getC_value());
                countss.setC_currentdate(data.getC_currentdate());
                countss.setC_maxdate(data.getC_maxdate());
                countss.setC_maxvalu(data.getC_maxvalu());
                countss.setC_mindate(data.getC_mindate());
                countss.setC_minvalue(data.getC_minvalue());
                countss.setC_priv_value(data.getC_priv_value());
                countss.setC_priv_date(data.getC_priv_date());
            }
        } else {
            int privvalue = value.intValue();
            String privvdate = data.getC_currentdate();
            value = value.add(by1);
            if (maxvalue < value.intValue()) {
                maxvalue = value.intValue();
                maxdate = now;
            }
            soundInc();
            countss.setC_value(value);
            countss.setC_currentdate(now);
            countss.setC_maxdate(maxdate);
            countss.setC_maxvalu(maxvalue);
            countss.setC_mindate(mindate);
            countss.setC_minvalue(minvalue);
            countss.setC_priv_value(privvalue);
            countss.setC_priv_date(privvdate);
            setvalue(value.toString(), privvalue, maxvalue, minvalue, maxdate, mindate);
        }
        return countss;
    }

    /**
     * Starts the shared increase player only when the sound flag read in onReceive is set.
     */
    private static void soundInc() {
        if (soundflag) {
            mpI.start();
        }
    }

    /**
     * Starts the decrease player, used by minvalue, under the same flag.
     */
    private static void soundicr() {
        if (soundflag) {
            mpD.start();
        }
    }

    /**
     * Redraws each given widget from the database and wires up its buttons. With type 1 it first
     * binds the counter in model to appWidgetIds[0]; any other type ignores model, which is why
     * onReceive can pass null.
     */
    static void updateAppWidgetdark(Context context, AppWidgetManager appWidgetManager,
                                    int[] appWidgetIds, CounterModel model, int type) {
        dbManager = new DBManager(context);
        helper = new Helper();
        // The players are made once per process and reused by every later broadcast.
        if (mpI == null) {
            mpI = MediaPlayer.create(context, R.raw.increase);
            mpD = MediaPlayer.create(context, R.raw.decrease);
        }
        // The stored list, when there is one, replaces the in-memory list, which is empty after a
        // restart; the save below would otherwise drop the stored bindings.
        String per_dark = SharedPreferenceClass.getString(context, "widget_dark_list", "");
        Type typed = new TypeToken<ArrayList<WidgetModel>>() {
        }.getType();
        ArrayList<WidgetModel> stored = gson.fromJson(per_dark, typed);
        if (stored != null) {
            get_list = stored;
        }
        // Appended without checking for an existing entry for this widget; lookups take the last
        // match, so the new binding wins.
        if (type == 1)
            get_list.add(new WidgetModel(model.getC_id(), appWidgetIds[0]));
        for (int appWidgetId : appWidgetIds) {
            // 0 means unbound, so a counter whose id is 0 would also show as deleted.
            int a_id = 0;

            for (int i = 0; i < get_list.size(); i++) {
                if (get_list.get(i).getPostion() == appWidgetId) {
                    a_id = get_list.get(i).getC_id();
                }

            }

            // Saved inside the loop, with the same content on each pass.
            SharedPreferenceClass.setString(context, "widget_dark_list", gson.toJson(get_list));
            Log.e("size", String.valueOf(get_list.size()));

            views = new RemoteViews(context.getPackageName(), R.layout.updating_widget_dark);
            // With no bindings at all, the buttons are hidden and the widget shows a "Counter
            // deleted" message on a fixed background.
            if (get_list.size() == 0) {
                views.setViewVisibility(R.id.w_reset_dark, View.GONE);
                views.setViewVisibility(R.id.w_open_dark, View.GONE);
                views.setViewVisibility(R.id.w_dec_dark, View.GONE);
                views.setViewVisibility(R.id.delete_name_dark, View.VISIBLE);
                views.setInt(R.id.w_buttons_dark, "setBackgroundColor", Color.parseColor("#25294A"));
                views.setTextViewText(R.id.delete_name_dark, "Counter deleted");
                views.setTextViewText(R.id.w_value_dark, "");

            } else if (a_id == 0) {
                views.setViewVisibility(R.id.w_reset_dark, View.GONE);
                views.setViewVisibility(R.id.w_open_dark, View.GONE);
                views.setViewVisibility(R.id.w_dec_dark, View.GONE);
                views.setViewVisibility(R.id.delete_name_dark, View.VISIBLE);
                views.setInt(R.id.w_buttons_dark, "setBackgroundColor", Color.parseColor("#25294A"));
                views.setTextViewText(R.id.delete_name_dark, "Counter deleted");
                views.setTextViewText(R.id.w_value_dark, "");

            } else {

                // Replaces whatever counter the static field held from onReceive.
                data = dbManager.getcounter(a_id);

                if (data.getC_colorcode() != null) {
                    views.setViewVisibility(R.id.w_reset_dark, View.VISIBLE);
                    views.setViewVisibility(R.id.w_open_dark, View.VISIBLE);
                    views.setViewVisibility(R.id.w_dec_dark, View.VISIBLE);
                    views.setViewVisibility(R.id.delete_name_dark, View.GONE);
                    views.setInt(R.id.w_buttons_dark, "setBackgroundColor", Color.parseColor(data.getC_colorcode()));
                    views.setTextViewText(R.id.w_value_dark, String.valueOf(data.getC_value()));

                    Intent intent = new Intent(context, WidgetBroadcastReceiverdark.class);
                    intent.setAction(ACTION_SIMPLEAPPWIDGET_OPEN_DARK);
                    intent.putExtra("KEY_ID", appWidgetId);
                    // All four intents use appWidgetId as the request code. Android also compares
                    // the action, so each button gets a distinct PendingIntent, and different
                    // widgets stay apart by request code. FLAG_UPDATE_CURRENT replaces the extras
                    // of an existing match.
                    PendingIntent endPendingIntent1 = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    views.setOnClickPendingIntent(R.id.w_open_dark, endPendingIntent1);

                    // Buttons listener
                    Intent active = new Intent(context, WidgetBroadcastReceiverdark.class);
                    active.setAction(ACTION_SIMPLEAPPWIDGET_ADD_DARK);
                    active.putExtra("KEY_ID", appWidgetId);
                    PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, active, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Tapping the number itself increases the counter.
                    views.setOnClickPendingIntent(R.id.w_value_dark, actionPendingIntent);

                    Intent reset = new Intent(context, WidgetBroadcastReceiverdark.class);
                    reset.setAction(ACTION_SIMPLEAPPWIDGET_RESET_DARK);
                    reset.putExtra("KEY_ID", appWidgetId);
                    PendingIntent actionPendingIntent1 = PendingIntent.getBroadcast(context, appWidgetId, reset, PendingIntent.FLAG_UPDATE_CURRENT);
                    views.setOnClickPendingIntent(R.id.w_reset_dark, actionPendingIntent1);

                    Intent dec = new Intent(context, WidgetBroadcastReceiverdark.class);
                    dec.putExtra("KEY_ID", appWidgetId);
                    dec.setAction(ACTION_SIMPLEAPPWIDGET_MIN_DARK);
                    PendingIntent actionPendingIntent2 = PendingIntent.getBroadcast(context, appWidgetId, dec, PendingIntent.FLAG_UPDATE_CURRENT);
                    views.setOnClickPendingIntent(R.id.w_dec_dark, actionPendingIntent2);

                    Log.e("appWidgetId", String.valueOf(appWidgetId));
                } else {
                    views.setInt(R.id.w_buttons_dark, "setBackgroundColor", Color.parseColor("#25294A"));
                    views.setTextViewText(R.id.w_value_dark, "");
                }

            }
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
