/*
 * Home-screen widget provider that redraws widgets through WidgetBroadcastReceiver.updateAppWidget
 * and keeps the WIDGET_LIST preference in step with deleted widgets. That preference is JSON of
 * WidgetModel entries whose getPostion value is matched against widget ids. onUpdate refreshes the
 * ids the system passes or, when the first id is 0, every id in the stored list. onDeleted prunes
 * matching entries, drops each per-widget title preference and writes the list back.
 */
package com.valnetec.digitalcountingwithclick.Widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;

import com.valnetec.digitalcountingwithclick.Pojo.WidgetModel;
import com.valnetec.digitalcountingwithclick.Utile.Constant;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Implementation of App Widget functionality.
 */
public class CountAppWidget extends AppWidgetProvider
{
    private static Gson gson = new Gson();
    /**
     * Shared by all calls on the provider and replaced with a freshly parsed list in each onUpdate
     * and onDeleted.
     */
    static ArrayList<WidgetModel> get_list = new ArrayList<>();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        Log.e("appWidgetIds11",gson.toJson(appWidgetIds));
        Log.e("return","reCall");
        if (get_list != null) {
            get_list.clear();
        }
        String list_json = SharedPreferenceClass.getString(context, Constant.WIDGET_LIST, "");
        Type list_type = new TypeToken<ArrayList<WidgetModel>>() {}.getType();
        // Gson returns null for an empty string, so with no stored list the id-0 branch below
        // draws nothing.
        get_list = gson.fromJson(list_json, list_type);

        // The array must hold at least one id; a 0 in first place is taken as a request to refresh
        // every widget recorded in the stored list.
        if (appWidgetIds[0]==0) {

        if (get_list != null) {
            int watposition[] = new int[get_list.size()];
            for (int i = 0; i < get_list.size(); i++) {
                watposition[i] = get_list.get(i).getPostion();

            }
            Log.e("update","delete ,"+watposition);


         WidgetBroadcastReceiver.updateAppWidget(context, appWidgetManager, watposition, null, 0);

        }
    }else {

           WidgetBroadcastReceiver.updateAppWidget(context, appWidgetManager, appWidgetIds, null, 0);
        }
    }

    @Override
    public void onEnabled(Context context)
    {
    }

    @Override
    public void onDisabled(Context context)
    {
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        // The stored list is pruned, not the one kept from the last onUpdate, which may be stale.
        get_list = gson.fromJson(SharedPreferenceClass.getString(context, Constant.WIDGET_LIST, ""), new TypeToken<ArrayList<WidgetModel>>() {}.getType());
        for (int appWidgetId : appWidgetIds) {

            if (get_list!=null&&get_list.size()>0){
                for (int i=0;i<get_list.size();i++){
                    if (get_list.get(i).getPostion()==appWidgetId) {
                        get_list.remove(i);
                        Log.e("delete","delete , "+i+" , "+appWidgetId);

                    }
                }
            }
            // Runs for every deleted id, whether or not a stored entry matched.
            CountAppWidgetConfigureActivity.deleteTitlePref(context, appWidgetId);
        }
        SharedPreferenceClass.setString(context, Constant.WIDGET_LIST, gson.toJson(get_list));

    }
}
