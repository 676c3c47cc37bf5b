/*
 * Acts as the AppWidgetProvider for the dark-styled counter widget: it redraws widgets through
 * WidgetBroadcastReceiverdark.updateAppWidgetdark and keeps the stored widget_dark_list in step
 * with deletions. onUpdate and onDeleted each reload that JSON list from preferences into the
 * static get_list before using it. onDeleted also removes each deleted widget's key from the
 * configure activity's preference file and saves the pruned list.
 */
package com.valnetec.digitalcountingwithclick.Widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;

import com.valnetec.digitalcountingwithclick.Pojo.WidgetModel;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Implementation of App Widget functionality.
 */
public class CountAppWidgetdark extends AppWidgetProvider {
    /**
     * Shared by every call on the provider. Each callback overwrites it from preferences, and it
     * becomes null when the stored string is empty.
     */
    static ArrayList<WidgetModel> get_list = new ArrayList<>();

    private static Gson gson = new Gson();


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


        Log.e("appWidgetIds11", gson.toJson(appWidgetIds));
        Log.e("return", "reCall");

        // Empties the previous list before it is replaced by the freshly parsed one.
        if (get_list != null) {
            get_list.clear();
        }
        Type type1 = new TypeToken<ArrayList<WidgetModel>>() {
        }.getType();
        String list1 = SharedPreferenceClass.getString(context, "widget_dark_list", "");
        get_list = gson.fromJson(list1, type1);

        // An id of 0 in the first slot is taken as a request to refresh every stored dark widget,
        // using each entry's getPostion() as its widget id. For example, entries holding 5 and 9
        // give {5, 9}. Any other call redraws only the ids the host passed.
        if (appWidgetIds[0] == 0) {

            if (get_list != null) {
                int[] integerList = new int[get_list.size()];
                for (int i = 0; i < get_list.size(); i++)
                    integerList[i] = get_list.get(i).getPostion();
                Log.e("update", "delete ," + integerList);
                // A null counter with flag 0 is passed here, unlike the configure activity, which
                // passes the chosen counter and 1.
                WidgetBroadcastReceiverdark.updateAppWidgetdark(context, appWidgetManager, integerList, null, 0);
            }

        } else {
            WidgetBroadcastReceiverdark.updateAppWidgetdark(context, appWidgetManager, appWidgetIds, null, 0);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {


        // The stored list is pruned, not the one kept from the last onUpdate, which may be stale.
        // The remaining entries are written back to prefs afterwards.
        get_list = gson.fromJson(SharedPreferenceClass.getString(context, "widget_dark_list", ""), new TypeToken<ArrayList<WidgetModel>>() {}.getType());
        // Each deleted id removes its matching stored entries and its key in the configure
        // activity's preferences; the key is removed even when the stored list is empty or null.
        for (int appWidgetId : appWidgetIds) {
            if (get_list != null && get_list.size() > 0) {
                for (int i = 0; i < get_list.size(); i++) {
                    if (get_list.get(i).getPostion() == appWidgetId) {
                        get_list.remove(i);
                        Log.e("delete", "delete , " + i + " , " + appWidgetId);
                    }
                }

            }
            CountAppWidgetConfigureActivitydark.deleteTitlePref(context, appWidgetId);
        }

        // Saving once after the loop persists all removals, so later updates and the configure
        // activity's duplicate check no longer see the deleted widgets.
        SharedPreferenceClass.setString(context, "widget_dark_list", gson.toJson(get_list));


    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

}
