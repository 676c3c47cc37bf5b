/*
 * Lets the user pick which stored counter a newly placed dark-styled home-screen widget shows,
 * then hands that counter to WidgetBroadcastReceiverdark.updateAppWidgetdark and returns RESULT_OK
 * with the widget id so the host keeps the widget. onCreate applies the theme, loads counters from
 * DBManager into a CounterWidgetAdapter through setdata, and reads the widget id from the
 * launching intent. Once that id is valid, getdata merges the widget entries already bound in both
 * the default and dark stored lists. Picking a counter already in that merged list is refused.
 * Counters created through the bottom sheet reload the list through the same setdata path.
 */
package com.valnetec.digitalcountingwithclick.Widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Activity.EditActivity;
import com.valnetec.digitalcountingwithclick.Activity.MainActivity;
import com.valnetec.digitalcountingwithclick.Adapter.CounterWidgetAdapter;
import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Fragment.AddNewCounterBottomSheet;
import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.Pojo.WidgetModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CountAppWidgetConfigureActivitydark extends AppCompatActivity {
    /**
     * Preference file and key prefix used here only by deleteTitlePref; each widget gets its own
     * key, PREF_PREFIX_KEY followed by the widget id.
     */
    private static final String PREFS_NAME = "com.example.wedgiteapplication.CountAppWidgetdark";
    private static final String PREF_PREFIX_KEY = "appwidget_";
    DBManager dbManager;
    LinearLayout btn_create;
    AddNewCounterBottomSheet addNewCounterBottomSheet;
    LinearLayout lin_empty;
    RecyclerView rv_counter;
    CounterWidgetAdapter counterAdapter;
    ArrayList<CounterModel> counter_list;
    LinearLayout linmain, lin_back;
    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID, and
     * onCreate finishes early in that case.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    EditActivity editActivity;
    Context context;
    Helper helper;
    /**
     * Widget entries already bound, merged from the default and dark stored lists by getdata; the
     * item callback checks it to reject a counter that some widget already shows.
     */
    public ArrayList<WidgetModel> get_list;
    Gson gson = new Gson();
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The theme is chosen from the stored dark_mode flag before setContentView so that the
        // inflated layout picks it up.
        if (SharedPreferenceClass.getBoolean(this, "dark_mode")) {
            setTheme(R.style.DarkThem);

        } else {
            setTheme(R.style.AppTheme);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above the light theme asks for dark status-bar icons, because this
                // flag does not exist below M.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.count_app_widget_configure);
        dbManager = new DBManager(this);
        counter_list = new ArrayList<>();
        get_list = new ArrayList<>();
        lin_back = findViewById(R.id.lin_back);
        rv_counter = findViewById(R.id.rv_counter);
        rv_counter.setLayoutManager(new LinearLayoutManager(this));
        rv_counter.setHasFixedSize(true);
        // The adapter starts with the current counter_list; setdata later replaces that list and
        // pushes the new one through updateItems.
        counterAdapter = new CounterWidgetAdapter(this, counter_list, 1);

        linmain = findViewById(R.id.linmain);
        rv_counter.setAdapter(counterAdapter);
        btn_create = findViewById(R.id.btn_create);
        lin_empty = findViewById(R.id.lin_empty);

        // The counters are loaded here and again in onResume, which runs after onCreate, so the
        // database is read twice on first start.
        setdata();
        context = this;
        addNewCounterBottomSheet = new AddNewCounterBottomSheet();
        Log.e("return", "reCall");
        helper = new Helper();
        editActivity = new EditActivity();
        // Find the widget id from the intent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // Runs only after the id check, so a launch without a widget id never reads the stored
        // widget lists.
        getdata();
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With exactly one counter, leaving the screen binds that counter to the widget
                // instead of cancelling. With none or several, the earlier RESULT_CANCELED stands
                // and the host drops the placement.
                if (counter_list.size() == 1) {


                    final int[] appWidgetIds = {mAppWidgetId};
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(CountAppWidgetConfigureActivitydark.this);

                    WidgetBroadcastReceiverdark.updateAppWidgetdark(CountAppWidgetConfigureActivitydark.this, appWidgetManager, appWidgetIds, counter_list.get(0), 1);
                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                    setResult(RESULT_OK, resultValue);
                    finish();

                } else {
                    finish();
                }
            }
        });


        counterAdapter.setOnSelectedItem(new CounterWidgetAdapter.OnSelectedItem() {
            @Override
            public void Onitem(CounterModel counterModel) {

                // Scans every stored entry without stopping early, and any match on counter id
                // marks the counter as taken. For example, if get_list holds entries with c_id 3
                // and 7, picking counter 7 shows the snackbar and the activity stays open.
                Boolean is_exit = false;

                if (get_list != null) {
                    for (int i = 0; i < get_list.size(); i++) {
                        if (get_list.get(i).getC_id() == counterModel.getC_id()) {
                            is_exit = true;

                        }
                    }
                }

                if (!is_exit) {

                    // The single-element array limits the redraw to the widget being configured.
                    // The chosen counter and flag 1 are passed here, while CountAppWidgetdark
                    // passes a null counter and 0.
                    final int[] appWidgetIds = {mAppWidgetId};
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(CountAppWidgetConfigureActivitydark.this);
                    WidgetBroadcastReceiverdark.updateAppWidgetdark(CountAppWidgetConfigureActivitydark.this, appWidgetManager, appWidgetIds, counterModel, 1);

                    // RESULT_OK carrying the same widget id tells the host to keep the widget;
                    // finishing without it leaves the placement cancelled.
                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                    setResult(RESULT_OK, resultValue);
                    finish();

                } else {

                    Snackbar.make(linmain, "Counter is already exist.", Snackbar.LENGTH_LONG).show();
                }
            }
        });


        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isAdded check stops the same bottom-sheet instance from being shown again
                // while it is already attached, for example on a quick double tap.
                if (!addNewCounterBottomSheet.isAdded()) {
                    if (addNewCounterBottomSheet != null) {
                        Bundle bundle = new Bundle();
                        // The sheet receives MainActivity's static Tid and a type of 2 as its
                        // arguments.
                        bundle.putInt("T_id", MainActivity.Tid);
                        bundle.putInt("type", 2);
                        addNewCounterBottomSheet.setArguments(bundle);
                        addNewCounterBottomSheet.show(getSupportFragmentManager(), "AddNewCounterBottomSheet");
                    }
                }

            }
        });
        // After the sheet adds a counter, setdata re-reads the database so the new counter appears
        // and the empty view hides.
        addNewCounterBottomSheet.setOnAddnewCounter(new AddNewCounterBottomSheet.OnAddnewCounter() {
            @Override
            public void Onadditem() {
                setdata();
            }
        });
    }

    /**
     * Removes the per-widget key from PREFS_NAME, for example appwidget_42 for widget id 42.
     * CountAppWidgetdark.onDeleted calls this for each deleted widget.
     */
    static void deleteTitlePref(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.apply();
    }

    private void getdata() {

        // Both stored JSON lists are parsed with Gson, and an empty string parses to null, which
        // the checks below skip. Entries are appended to get_list without clearing it first, and
        // onCreate calls this once. For example, two default entries and one dark entry give a
        // get_list of three.
        ArrayList<WidgetModel> get_list_defult = new ArrayList<>();
        ArrayList<WidgetModel> get_list_dark = new ArrayList<>();
        Type type1 = new TypeToken<ArrayList<WidgetModel>>() {
        }.getType();
        String list1 = SharedPreferenceClass.getString(this, "widget_list", "");
        get_list_defult = gson.fromJson(list1, type1);


        Type type2 = new TypeToken<ArrayList<WidgetModel>>() {
        }.getType();
        String list2 = SharedPreferenceClass.getString(this, "widget_dark_list", "");
        get_list_dark = gson.fromJson(list2, type2);

        if (get_list_defult != null && get_list_defult.size() > 0) {
            get_list.addAll(get_list_defult);
        }

        if (get_list_dark != null && get_list_dark.size() > 0) {
            get_list.addAll(get_list_dark);
        }
    }


    /**
     * Reloads the counters each time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setdata();
    }

    private void setdata() {
        // Clears the previous list object before counter_list is replaced by the database result;
        // the adapter receives the new list through updateItems at the end.
        counter_list.clear();
        // The database is opened just before the single read and closed right after it.
        dbManager.open();
        counter_list = dbManager.Defultgetuserdata_notes();
        // An empty result shows lin_empty and hides the list; one or more counters do the reverse.
        if (counter_list.size() > 0) {
            lin_empty.setVisibility(View.GONE);
            rv_counter.setVisibility(View.VISIBLE);
        } else {
            lin_empty.setVisibility(View.VISIBLE);
            rv_counter.setVisibility(View.GONE);
        }
        dbManager.close();
        counterAdapter.updateItems(counter_list);
    }
}
