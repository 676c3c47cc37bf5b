/*
 * Handles taps on home-screen counter widgets and redraws those widgets. onReceive reads the
 * widget id from the "KEY_ID" extra and finds the counter id bound to it in the JSON list stored
 * under "widget_list". It then loads that counter through DBManager and acts on the intent's
 * action: add or subtract the counter's step, reset it, or open CounterActivity. addvalue and
 * minvalue compute the new value and the running max and min, play a sound, and save through
 * setvalue. updateAppWidget then rebuilds the RemoteViews for each id and wires four buttons back
 * to this receiver. The static fields (database manager, players, current counter, binding list)
 * are shared by both entry points within one process.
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

public class WidgetBroadcastReceiver extends BroadcastReceiver {
    /**
     * The four action strings connect the PendingIntents built in updateAppWidget to the branches
     * of onReceive. Widgets already on screen keep intents with these exact strings, so renaming a
     * constant stops old buttons from matching until the widget is redrawn.
     */
    private static final String ACTION_SIMPLEAPPWIDGET_ADD = "ACTION_BROADCASTWIDGETSAMPLE_ADD";
    private static final String ACTION_SIMPLEAPPWIDGET_MIN = "ACTION_BROADCASTWIDGETSAMPLE_MIN";
    private static final String ACTION_SIMPLEAPPWIDGET_RESET = "ACTION_BROADCASTWIDGETSAMPLE_RESET";
    private static final String ACTION_SIMPLEAPPWIDGET_OPEN = "ACTION_BROADCASTWIDGETSAMPLE_OPEN";
    /**
     * Holds only the most recently built layout; updateAppWidget replaces it for each widget id in
     * its loop.
     */
    private static RemoteViews views;
    private static DBManager dbManager;
    static Helper helper;
    private static MediaPlayer mpI, mpD;
    /**
     * The counter most recently loaded. setvalue reads its id and current date and then replaces
     * it with the reloaded row, so it must refer to the same counter that addvalue or minvalue is
     * changing.
     */
    private static CounterModel data;
    private static Gson gson = new Gson();
    private static boolean soundflag = false;
    /**
     * Pairs a widget id (getPostion) with a counter id (getC_id). It is static so that
     * updateAppWidget can add bindings and save them back under "widget_list".
     */
    static ArrayList<WidgetModel> get_list = new ArrayList<>();
    /**
     * Starts at 0 on each instance. If no binding matches, it stays 0 and getcounter is called
     * with 0.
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
        soundflag = SharedPreferenceClass.getBoolean(context, "is_Inwidgets");
        // Falls back to -1 when the extra is missing, which matches no real widget id.
        int appWidgetId = intent.getIntExtra("KEY_ID", -1);
        int appids[] = new int[]{appWidgetId};
        get_list.clear();
        String get = SharedPreferenceClass.getString(context, "widget_list", "");
        Type clist = new TypeToken<ArrayList<WidgetModel>>() {
        }.getType();
        // Replaces the list with one parsed from the stored JSON, so bindings saved by
        // updateAppWidget are the ones seen here.
        get_list = gson.fromJson(get, clist);
        // find the counter bound to this widget
        if (get_list.size() > 0) {
            // The loop does not break, so a widget id listed twice resolves to its last entry. For
            // example, [(7, counter 3), (7, counter 5)] gives cid 5.
            for (int j = 0; j < get_list.size(); j++) {
                if (get_list.get(j).getPostion() == appWidgetId) {
                    cid = get_list.get(j).getC_id();
                }
            }

        }
        data = dbManager.getcounter(cid);
        // A null color code skips every action, so a tap on such a widget changes and redraws
        // nothing.
        if (data.getC_colorcode() != null) {
            if (ACTION_SIMPLEAPPWIDGET_ADD.equals(intent.getAction())) {
                Log.e("add", "add");
                CounterModel model = addvalue(data, data.getC_increby());
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // With type 0 the model argument is not read; the widget is redrawn from the
                // database row that setvalue just wrote.
                updateAppWidget(context, appWidgetManager, appids, model, 0);

            } else if (ACTION_SIMPLEAPPWIDGET_MIN.equals(intent.getAction())) {
                Log.e("Min", "Min");
                CounterModel model = minvalue(data, data.getC_decridby());
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                updateAppWidget(context, appWidgetManager, appids, model, 0);

            } else if (ACTION_SIMPLEAPPWIDGET_RESET.equals(intent.getAction())) {
                Log.e("reset", "reset");
                // The new value comes from the counter's stored reset value, passed as a decimal
                // string. The reset count is raised by one and saved in the same update_reset
                // call, together with the current timestamp.
                BigInteger bi1 = new BigInteger(String.valueOf(data.getC_reset()));
                int resetcounter = data.getC_resetcounter();
                resetcounter++;
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String cr = (df.format(new Date()));
                dbManager.open();
                CounterModel model = dbManager.update_reset(data.getC_id(), bi1.toString(), cr, resetcounter);
                dbManager.close();
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                updateAppWidget(context, appWidgetManager, appids, model, 0);

            } else if (ACTION_SIMPLEAPPWIDGET_OPEN.equals(intent.getAction())) {
                Log.e("open", "open");
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // Activity. The extras give the counter id and type 1.
                Intent open = new Intent(context, CounterActivity.class);
                open.putExtra("c_id", data.getC_id());
                open.putExtra("type", 1);
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(open);
                // Gathers every bound widget id so that all bound widgets are redrawn, not only
                // the tapped one.
                int viewID[] = new int[get_list.size()];
                for (int j = 0; j < get_list.size(); j++) {
                    viewID[j] = get_list.get(j).getPostion();
                }
                Log.e("update", "delete ," + viewID);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                updateAppWidget(context, appWidgetManager, viewID, null, 0);
            }

        }

    }


    /**
     * Subtracts the step only when no minimum limit is set or the current value is strictly above
     * that limit. The check is made before subtracting, so value 5, limit "3" and step 4 give 1.
     * Value 3 with limit "3" compares equal and returns an unchanged copy, with no sound and no
     * write.
     */
    public CounterModel minvalue(CounterModel item, long c_decridby) {
        CounterModel model = new CounterModel();

        BigInteger b1 = item.getC_value();

        int c_maxvalue = item.getC_maxvalu();
        int c_minvalue = item.getC_minvalue();
        String c_mxdate = item.getC_maxdate();
        String c_mndate = item.getC_mindate();

        BigInteger bi2 = new BigInteger(String.valueOf(c_decridby));
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String cr = (df.format(new Date()));
        // An empty string means no limit. Any other text must parse as an integer, or the
        // BigInteger constructor throws NumberFormatException.
        if (!item.getC_minlimit().equals("")) {
            if (b1.compareTo(new BigInteger(item.getC_minlimit())) == 1) {
                // The value before the change is kept as the previous value. intValue keeps only
                // the low 32 bits, so values outside the int range wrap.
                int priv = b1.intValue();
                String cpriv = item.getC_currentdate();
                b1 = b1.subtract(bi2);
                // The running minimum is tracked as an int. With a stored minimum of 2 and a new
                // value of 1, the minimum becomes 1 and its date becomes now.
                if (c_minvalue > b1.intValue()) {
                    c_minvalue = b1.intValue();
                    c_mndate = cr;
                }
                soundicr();
                // Writes to the database before the returned model is filled in. The reloaded row
                // that setvalue returns is not used; it only refreshes the static data.
                setvalue(b1.toString(), priv, c_maxvalue, c_minvalue, c_mxdate, c_mndate);
                model.setC_value(b1);
                model.setC_currentdate(cr);
                model.setC_maxdate(c_mxdate);
                model.setC_maxvalu(c_maxvalue);
                model.setC_mindate(c_mndate);
                model.setC_minvalue(c_minvalue);
                model.setC_priv_value(priv);
                model.setC_priv_date(cpriv);

            }
            else {
                // At the limit, the stored fields are copied unchanged, so the widget shows the
                // same value.
                model.setC_value(item.getC_value());
                model.setC_currentdate(item.getC_currentdate());
                model.setC_maxdate(item.getC_maxdate());
                model.setC_maxvalu(item.getC_maxvalu());
                model.setC_mindate(item.getC_mindate());
                model.setC_minvalue(item.getC_minvalue());
                model.setC_priv_value(item.getC_priv_value());
                model.setC_priv_date(item.getC_priv_date());
            }
        }

        else {
            int priv = b1.intValue();
            String cpriv = item.getC_currentdate();
            b1 = b1.subtract(bi2);
            if (c_minvalue > b1.intValue()) {
                c_minvalue = b1.intValue();
                c_mndate = cr;
            }
            soundicr();
            setvalue(b1.toString(), priv, c_maxvalue, c_minvalue, c_mxdate, c_mndate);
            model.setC_value(b1);
            model.setC_currentdate(cr);
            model.setC_maxdate(c_mxdate);
            model.setC_maxvalu(c_maxvalue);
            model.setC_mindate(c_mndate);
            model.setC_minvalue(c_minvalue);
            model.setC_priv_value(priv);
            model.setC_priv_date(cpriv);

        }



        // The returned model has no counter id set. Here it is passed only to updateAppWidget with
        // type 0, which does not read it.
        return model;
    }

    /**
     * Saves the new value, the current time, the previous value and the max/min with their dates
     * for the counter held in data. It then reloads that row into data. The database must be open
     * between update_value and getcounter, which is why open and close wrap both calls.
     */
    private static CounterModel setvalue(String count, int priv, int maxvalue, int minvalue, String mxdate, String mndate) {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String cr = (df.format(new Date()));
        dbManager.open();
        // data.getC_currentdate() is read here, before the reload, so the old current date is
        // stored as the previous date.
        dbManager.update_value(data.getC_id(), count, cr, priv, data.getC_currentdate(), maxvalue, minvalue, mxdate, mndate);
        data = dbManager.getcounter(data.getC_id());
        dbManager.close();
        return data;
    }

    /**
     * Mirror of minvalue. The step is added only when no maximum limit is set or the value is
     * strictly below it. Value 9, limit "10" and step 5 give 14; value 10 returns an unchanged
     * copy with no sound and no write.
     */
    private static CounterModel addvalue(CounterModel item, long c_incrby) {

        CounterModel model = new CounterModel();

        BigInteger b1 = item.getC_value();
        int c_maxvalue = item.getC_maxvalu();
        int c_minvalue = item.getC_minvalue();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String cr = (df.format(new Date()));
        String c_mxdate = item.getC_maxdate();
        String c_mndate = item.getC_mindate();


        BigInteger bi2 = new BigInteger(String.valueOf(c_incrby));

        if (!item.getC_maxlimit().equals("")) {
            if (b1.compareTo(new BigInteger(item.getC_maxlimit())) == -1) {

                int priv = b1.intValue();
                String cpriv = item.getC_currentdate();

                b1 = b1.add(bi2);

                // With a stored maximum of 12 and a new value of 14, the maximum becomes 14 and
                // its date becomes now.
                if (c_maxvalue < b1.intValue()) {
                    c_maxvalue = b1.intValue();
                    c_mxdate = cr;
                }
                soundInc();
                model.setC_value(b1);
                model.setC_currentdate(cr);
                model.setC_maxdate(c_mxdate);
                model.setC_maxvalu(c_maxvalue);
                model.setC_mindate(c_mndate);
                model.setC_minvalue(c_minvalue);
                model.setC_priv_value(priv);
                model.setC_priv_date(cpriv);
                setvalue(b1.toString(), priv, c_maxvalue, c_minvalue, c_mxdate, c_mndate);
            }
            else {
                model.setC_value(item.getC_value());
                model.setC_currentdate(item.getC_currentdate());
                model.setC_maxdate(item.getC_maxdate());
                model.setC_maxvalu(item.getC_maxvalu());
                model.setC_mindate(item.getC_mindate());
                model.setC_minvalue(item.getC_minvalue());
                model.setC_priv_value(item.getC_priv_value());
                model.setC_priv_date(item.getC_priv_date());

            }
        }

        else {
            int priv = b1.intValue();
            String cpriv = item.getC_currentdate();

            b1 = b1.add(bi2);

            if (c_maxvalue < b1.intValue()) {
                c_maxvalue = b1.intValue();
                c_mxdate = cr;
            }
            soundInc();
            model.setC_value(b1);
            model.setC_currentdate(cr);
            model.setC_maxdate(c_mxdate);
            model.setC_maxvalu(c_maxvalue);
            model.setC_mindate(c_mndate);
            model.setC_minvalue(c_minvalue);
            model.setC_priv_value(priv);
            model.setC_priv_date(cpriv);
            setvalue(b1.toString(), priv, c_maxvalue, c_minvalue, c_mxdate, c_mndate);

        }
        return model;
    }

    private static void soundInc() {
        // Plays only when the "is_Inwidgets" preference was set. updateAppWidget does not reread
        // this flag.
        if (soundflag) {
            mpI.start();
        }
    }

    /**
     * Decrease counterpart of soundInc, gated by the same preference flag.
     */
    private static void soundicr() {
        if (soundflag) {
            mpD.start();
        }
    }



    /**
     * Redraws each given widget. With type 1 it first binds model's counter to the first id in
     * appWidgetIds, so model must be non-null and the array non-empty. With any other type, model
     * is ignored.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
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
        String get = SharedPreferenceClass.getString(context, "widget_list", "");
        Type clist = new TypeToken<ArrayList<WidgetModel>>() {
        }.getType();
        ArrayList<WidgetModel> stored = gson.fromJson(get, clist);
        if (stored != null) {
            get_list = stored;
        }
        if (type == 1) {
            WidgetModel widgetModel = new WidgetModel(model.getC_id(), appWidgetIds[0]);
            // The new binding is appended without removing an older entry for the same widget id.
            // Because lookups keep the last match, the newest binding wins.
            get_list.add(widgetModel);
        }
        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            // Zero stands for "no binding found", so a counter whose id is 0 is treated as
            // unbound.
            int a_id = 0;
            for (int j = 0; j < get_list.size(); j++) {
                if (get_list.get(j).getPostion() == appWidgetId) {
                    a_id = get_list.get(j).getC_id();
                }
            }
            // Saves the whole list on every pass of the loop. The content is the same on each
            // pass, so one save would also keep the bindings.
            SharedPreferenceClass.setString(context, "widget_list", gson.toJson(get_list));
            Log.e("size", String.valueOf(get_list.size()));
            views = new RemoteViews(context.getPackageName(),
                    R.layout.updating_widget);
            // With no bindings at all, or no binding for this id, the widget shows "Counter
            // deleted" on a fixed dark background with the reset, open and decrease buttons
            // hidden.
            if (get_list.size() == 0) {
                views.setViewVisibility(R.id.w_reset, View.GONE);
                views.setViewVisibility(R.id.w_open, View.GONE);
                views.setViewVisibility(R.id.w_dec, View.GONE);
                views.setViewVisibility(R.id.delete_name, View.VISIBLE);
                views.setInt(R.id.w_buttons, "setBackgroundColor", Color.parseColor("#25294A"));
                views.setTextViewText(R.id.delete_name, "Counter deleted");
                views.setTextViewText(R.id.w_value, "");
            } else {
                if (a_id == 0) {
                    views.setViewVisibility(R.id.w_reset, View.GONE);
                    views.setViewVisibility(R.id.w_open, View.GONE);
                    views.setViewVisibility(R.id.w_dec, View.GONE);
                    views.setViewVisibility(R.id.delete_name, View.VISIBLE);
                    views.setInt(R.id.w_buttons, "setBackgroundColor", Color.parseColor("#25294A"));
                    views.setTextViewText(R.id.delete_name, "Counter deleted");
                    views.setTextViewText(R.id.w_value, "");

                } else {
                    data = dbManager.getcounter(a_id);
                    if (data.getC_colorcode() != null) {
                        views.setViewVisibility(R.id.w_reset, View.VISIBLE);
                        views.setViewVisibility(R.id.w_open, View.VISIBLE);
                        views.setViewVisibility(R.id.w_dec, View.VISIBLE);
                        views.setViewVisibility(R.id.delete_name, View.GONE);
                        // Color.parseColor accepts forms such as #RRGGBB and throws
                        // IllegalArgumentException on any other text stored as the color code.
                        views.setInt(R.id.w_buttons, "setBackgroundColor", Color.parseColor(data.getC_colorcode()));
                        views.setTextViewText(R.id.w_value, String.valueOf(data.getC_value()));
                        Intent intent = new Intent(context, WidgetBroadcastReceiver.class);
                        intent.setAction(ACTION_SIMPLEAPPWIDGET_OPEN);
                        intent.putExtra("KEY_ID", appWidgetId);
                        // All four PendingIntents share the widget id as request code. Their
                        // actions differ, so Intent.filterEquals keeps them apart, and
                        // FLAG_UPDATE_CURRENT refreshes the KEY_ID extra on each redraw.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.w_open, pendingIntent);

                        Intent intent1 = new Intent(context, WidgetBroadcastReceiver.class);
                        intent1.setAction(ACTION_SIMPLEAPPWIDGET_ADD);
                        intent1.putExtra("KEY_ID", appWidgetId);
                        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, appWidgetId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                        // A tap on the value text itself increments the counter; there is no
                        // separate add button.
                        views.setOnClickPendingIntent(R.id.w_value, pendingIntent1);

                        Intent intent2 = new Intent(context, WidgetBroadcastReceiver.class);
                        intent2.setAction(ACTION_SIMPLEAPPWIDGET_RESET);
                        intent2.putExtra("KEY_ID", appWidgetId);
                        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, appWidgetId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.w_reset, pendingIntent2);

                        Intent intent3 = new Intent(context, WidgetBroadcastReceiver.class);
                        intent3.putExtra("KEY_ID", appWidgetId);
                        intent3.setAction(ACTION_SIMPLEAPPWIDGET_MIN);
                        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, appWidgetId, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.w_dec, pendingIntent3);

                        Log.e("appWidgetId", String.valueOf(appWidgetId));
                    } else {
                        // A null color blanks the value but leaves visibility at the layout
                        // defaults, because the RemoteViews was created fresh for this id.
                        views.setInt(R.id.w_buttons, "setBackgroundColor", Color.parseColor("#25294A"));
                        views.setTextViewText(R.id.w_value, "");
                    }
                }
            }

            // Each call sends a complete new RemoteViews, which replaces everything the widget
            // showed before.
            appWidgetManager.updateAppWidget(appWidgetId, views);

        }


    }

}
