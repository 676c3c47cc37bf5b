/*
 * Configuration screen the widget host opens when a counter widget is placed: it lists the
 * counters from DBManager and binds the chosen one to the widget id received in the launch intent.
 * The result starts as RESULT_CANCELED and becomes RESULT_OK only after
 * WidgetBroadcastReceiver.updateAppWidget has drawn the chosen counter. getdata loads the light
 * and dark widget lists once, so a counter already shown on a widget is refused. setdata reloads
 * counters in onCreate, in onResume and after the add-counter bottom sheet reports a new item.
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
import com.valnetec.digitalcountingwithclick.Utile.Constant;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CountAppWidgetConfigureActivity extends AppCompatActivity
{

   DBManager dbManager;
    LinearLayout btn_create,lin_empty,lin_back,linmain;
    RecyclerView rv_counter;
    Helper helper;
    CounterWidgetAdapter counterAdapter;
    ArrayList<CounterModel> counter_list;
    EditActivity editActivity;
    AddNewCounterBottomSheet addNewCounterBottomSheet;
    Context context;
    /**
     * A separate preferences file from the default one used by SharedPreferenceClass; keys are
     * PREF_PREFIX_KEY plus the widget id, so id 42 maps to appwidget_42.
     */
    private static final String PREFS_NAME = "com.example.wedgiteapplication.CountAppWidget";
    private static final String PREF_PREFIX_KEY = "appwidget_";
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    Gson gson = new Gson();
    /**
     * Light and dark widget bindings merged by getdata, used only to check whether a counter is
     * already on a widget.
     */
    public ArrayList<WidgetModel> get_list;

    /**
     * Called by CountAppWidget.onDeleted for each removed widget; apply writes in the background
     * and reports no failure.
     */
    static void deleteTitlePref(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.apply();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        // The theme is chosen before setContentView so the layout inflates with it; dark mode
        // skips the light status bar flag.
        if (SharedPreferenceClass.getBoolean(CountAppWidgetConfigureActivity.this, Constant.Dark_Mode)) {
            setTheme(R.style.DarkThem);
        }
        else {
            setTheme(R.style.AppTheme);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Dark status bar icons for the light theme, only on API 23 and later where the
                // flag exists.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.count_app_widget_configure);
        dbManager = new DBManager(CountAppWidgetConfigureActivity.this);

        // Both lists must exist before the adapter is built and before getdata, which appends into
        // get_list.
        counter_list = new ArrayList<>();
        get_list = new ArrayList<>();
        lin_back=findViewById(R.id.lin_back);

        rv_counter=findViewById(R.id.rv_counter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_counter.setLayoutManager(layoutManager);
        rv_counter.setHasFixedSize(true);
        counterAdapter= new CounterWidgetAdapter(this, counter_list,0);
        linmain = findViewById(R.id.linmain);


        rv_counter.setAdapter(counterAdapter);
        btn_create = findViewById(R.id.btn_create);
        lin_empty = findViewById(R.id.lin_empty);
        // Needs dbManager, the adapter, lin_empty and rv_counter already set, so it cannot move
        // above these lines.
        setdata();
        context = this;
        addNewCounterBottomSheet = new AddNewCounterBottomSheet();
        Log.e("return","reCall");
        editActivity = new EditActivity();
        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        getdata();
        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With exactly one counter, going back binds it to the widget instead of
                // cancelling; otherwise finish keeps RESULT_CANCELED and the host drops the
                // widget.
                if (counter_list.size()==1){
                    final int[] widgetIds = new int[1];
                    widgetIds[0] = CountAppWidgetConfigureActivity.this.mAppWidgetId;

                    AppWidgetManager mgr = AppWidgetManager.getInstance(CountAppWidgetConfigureActivity.this);
                    WidgetBroadcastReceiver.updateAppWidget( CountAppWidgetConfigureActivity.this,mgr,widgetIds,counter_list.get(0),1);
                    Intent resultValue = new Intent();
                    // The host expects the widget id in the RESULT_OK intent before it keeps the
                    // new widget.
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId );
                    setResult(RESULT_OK, resultValue);
                    finish();
                }else {
                    finish();
                }

            }
        });

        counterAdapter.setOnSelectedItem(new CounterWidgetAdapter.OnSelectedItem() {
            @Override
            public void Onitem(final CounterModel counterModel) {

                // Linear scan by counter id over both stored lists; for example, if counter 7 is
                // already in the dark list, the snackbar shows and the screen stays open.
                boolean iscounteravaliable = false;
                if (get_list!=null){
                    for (int i=0;i<get_list.size();i++){
                        if (get_list.get(i).getC_id() == counterModel.getC_id()){
                            iscounteravaliable = true;

                        }
                    }
                }

               if (!iscounteravaliable){
                   final int[] widgetIds = new int[1];
                   widgetIds[0] = CountAppWidgetConfigureActivity.this.mAppWidgetId;

                   AppWidgetManager mgr = AppWidgetManager.getInstance(CountAppWidgetConfigureActivity.this);
                  WidgetBroadcastReceiver.updateAppWidget( CountAppWidgetConfigureActivity.this,mgr,widgetIds,counterModel,1);
                   Intent resultValue = new Intent();
                   resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId );
                   setResult(RESULT_OK, resultValue);
                   finish();
               }else{
                   Snackbar.make(linmain, "Counter is already exist.", Snackbar.LENGTH_LONG).show();
               }



            }
        });

        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdded stops a second show of the same fragment instance while it is still
                // attached, such as on a quick double tap.
                if (addNewCounterBottomSheet != null && !addNewCounterBottomSheet.isAdded()){
                    Bundle bundle = new Bundle();
                    bundle.putInt("T_id", MainActivity.Tid);
                    bundle.putInt("type",2);
                    addNewCounterBottomSheet.setArguments(bundle);
                    addNewCounterBottomSheet.show(CountAppWidgetConfigureActivity.this.getSupportFragmentManager(), "AddNewCounterBottomSheet");
                }
            }
        });

        addNewCounterBottomSheet.setOnAddnewCounter(new AddNewCounterBottomSheet.OnAddnewCounter() {
            @Override
            public void Onadditem() {
                setdata();
            }
        });
    }

    /**
     * Gson yields null for an empty stored string, hence the null checks. Entries are appended
     * light first, then dark, and duplicates are not removed. The method runs once, so bindings
     * made while the screen is open are not seen.
     */
    private void getdata() {
        ArrayList<WidgetModel> get_list_dark = new ArrayList<>();
        ArrayList<WidgetModel> get_list_light = new ArrayList<>();
        String list_json = SharedPreferenceClass.getString(CountAppWidgetConfigureActivity.this, Constant.WIDGET_LIST, "");
        Type list_type = new TypeToken<ArrayList<WidgetModel>>() {}.getType();
        get_list_light = gson.fromJson(list_json, list_type);

        String list_json_dark = SharedPreferenceClass.getString(CountAppWidgetConfigureActivity.this, Constant.WIDGET_DARK_LIST, "");
        Type list_type_dark = new TypeToken<ArrayList<WidgetModel>>() {}.getType();
        get_list_dark = gson.fromJson(list_json_dark, list_type_dark);
        if (get_list_light!=null && get_list_light.size()>0){
            get_list.addAll(get_list_light);
        }

        if (get_list_dark!=null && get_list_dark.size()>0){
            get_list.addAll(get_list_dark);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads counters each time the screen returns to the foreground, so on first start they
        // load twice, once from onCreate and once here.
        setdata();
    }

    private void setdata() {
        counter_list.clear();
        dbManager.open();
        // counter_list is replaced with the list the database returns, so the click handlers,
        // which read the field, see the fresh list; the clear above only empties the previous list
        // object.
        counter_list = dbManager.Defultgetuserdata_notes();
        if (counter_list.size() > 0){
            lin_empty.setVisibility(View.GONE);
            rv_counter.setVisibility(View.VISIBLE);

        }else {
            lin_empty.setVisibility(View.VISIBLE);
            rv_counter.setVisibility(View.GONE);

        }

        dbManager.close();
        helper = new Helper();
        // The adapter receives the new list object, since the one passed to its constructor is no
        // longer the field's list.
        counterAdapter.updateItems(counter_list);
    }
}
