/*
 * Shows a grid of other apps described by a JSON string in Firebase Remote Config. onCreate binds
 * the views and calls getBannerData, which shows a progress layout, configures Remote Config and
 * calls fetchAndActivate. When the task completes, whether it succeeded or not, displayData reads
 * the key "our_apps_1" and parses its "otherapps" array into MoreappModel entries. It marks each
 * entry installed or not through Helper.checkpackgename, and setAdapter shows the list. The
 * progress layout is hidden on each outcome of parsing: a filled list, an empty list or a
 * JSONException.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetec.digitalcountingwithclick.Adapter.MoreappAdapter;
import com.valnetec.digitalcountingwithclick.Pojo.MoreappModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreappActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout btnback, lin_prog;
    RecyclerView rv_moreapp;
    /**
     * getBannerData replaces this list, and setAdapter passes it to the adapter.
     */
    ArrayList<MoreappModel> mOtherAppList = new ArrayList<>();
    MoreappAdapter moreappAdapter;
    Gson gson = new Gson();
    Helper helper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPreferenceClass.getBoolean(this, "dark_mode")) {
            setTheme(R.style.DarkThem);
        } else {
            setTheme(R.style.AppTheme);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_moreapp);

        defindid();
        init();
        Clickhandle();

    }

    private void defindid() {
        btnback = findViewById(R.id.btnback);
        rv_moreapp = findViewById(R.id.rv_moreapp);
        lin_prog = findViewById(R.id.lin_progress);
    }

    private void init() {
        helper = new Helper();
        getBannerData();
    }

    private void Clickhandle() {
        btnback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so only its id has a case.
        switch (v.getId()) {
            case R.id.btnback:
                onBackPressed();
                break;
        }
    }

    public void getBannerData() {
        lin_prog.setVisibility(View.VISIBLE);
        mOtherAppList = new ArrayList<>();
        final FirebaseRemoteConfig mFirebaseRemoteConfig;
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // With a 3600-second minimum fetch interval, a fetch within an hour of the last successful
        // one uses cached values instead of contacting the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The defaults from R.xml.remote_config_defaults apply to any key that has no fetched
        // value.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Registering with the activity scopes the listener, so it is removed when the activity
        // stops.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {

                    private void displayData() {
                        if (mFirebaseRemoteConfig != null) {
                            String moreApp_data = mFirebaseRemoteConfig.getString("our_apps_1");
                            Log.e("ConfigTAG_displayData", "moreApp_data:" + moreApp_data);

                            if (mOtherAppList == null) {
                                mOtherAppList = new ArrayList<>();
                            }

                            // Clearing first means a repeat callback replaces the entries instead
                            // of appending duplicates.
                            if (mOtherAppList != null && mOtherAppList.size() > 0) {
                                mOtherAppList.clear();
                            }

                            try {


                                // The value must be a JSON object holding an "otherapps" array of
                                // objects with the six string fields read below. A missing field
                                // or malformed text throws JSONException, and the grid is then
                                // never shown.
                                JSONObject jsonObject = new JSONObject(moreApp_data);
                                JSONArray jsonArray = jsonObject.getJSONArray("otherapps");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject mJsonObject = jsonArray.getJSONObject(i);
                                    String app_name = mJsonObject.getString("app_name");
                                    String app_desc = mJsonObject.getString("app_desc");
                                    String app_package_name = mJsonObject.getString("app_package_name");
                                    String app_short_url = mJsonObject.getString("app_short_url");
                                    String app_icon_url = mJsonObject.getString("app_icon_url");
                                    String app_feature_garphic = mJsonObject.getString("app_feature_garphic");
                                    // The entry's position in the array becomes its id, starting
                                    // at 0.
                                    MoreappModel mObject = new MoreappModel(i, app_name, app_desc, app_package_name, app_short_url, app_icon_url, app_feature_garphic);
                                    mOtherAppList.add(mObject);
                                }


                                if (mOtherAppList.size() > 0) {

                                    for (int i = 0; i < mOtherAppList.size(); i++) {
                                        MoreappModel model = mOtherAppList.get(i);
                                        // Sets installed to 1 when the package is found on the
                                        // device and 0 otherwise, for the adapter to read.
                                        if (helper.checkpackgename(MoreappActivity.this, model.getAppPackageName())) {
                                            model.setAppinstalled(1);
                                        } else {
                                            model.setAppinstalled(0);
                                        }
                                    }
                                    setAdapter();
                                } else {
                                    lin_prog.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                lin_prog.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onComplete(Task<Boolean> task) {
                        displayData();
                    }
                });
    }

    private void setAdapter() {
        lin_prog.setVisibility(View.GONE);
        // The column count comes from the integer resource more_app_value, so a
        // configuration-specific resource can change it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MoreappActivity.this, getResources().getInteger(R.integer.more_app_value), GridLayoutManager.VERTICAL, false);
        rv_moreapp.setLayoutManager(gridLayoutManager);
        moreappAdapter = new MoreappAdapter(MoreappActivity.this, mOtherAppList);
        rv_moreapp.setAdapter(moreappAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.callbrodcast(this);

    }
}
