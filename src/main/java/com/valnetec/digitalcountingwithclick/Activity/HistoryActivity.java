/*
 * Read-only summary of one stored counter. It shows the counter's name and creation time, its
 * current and previous values, its highest and lowest values with their times, and its reset count
 * and date. onCreate sets the theme and starts Mobile Ads initialisation. It then binds views, and
 * init loads the counter named by the "c_id" extra before setui fills the views. The back button
 * only closes the screen. A banner ad appears unless Helper.Removead is set or no network is
 * available.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valnetec.digitalcountingwithclick.Database.DBManager;
import com.valnetec.digitalcountingwithclick.Pojo.CounterModel;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class HistoryActivity extends AppCompatActivity {

    LinearLayout lin_back, lincount;
    TextView title, created_date, min_value, max_value, max_date, min_date, value, priv_valu, priv_date;
    TextView reset_date, reset_value;
    int cid;
    CounterModel counterModel;
    DBManager dbManager;
    Helper helper;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it. The light theme
        // also requests dark status-bar icons on API 23 and later.
        if (SharedPreferenceClass.getBoolean(this, "dark_mode")) {
            setTheme(R.style.DarkThem);
        } else {
            setTheme(R.style.AppTheme);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_history);

        // Initialisation runs asynchronously with an empty callback. setui builds and loads its ad
        // request without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        defindid();
        init();
        cklickhnadel();
    }

    private void defindid() {
        lin_back = findViewById(R.id.lin_back);
        title = findViewById(R.id.txt_title);
        created_date = findViewById(R.id.txt_createddate);
        value = findViewById(R.id.txtvalue);
        priv_valu = findViewById(R.id.priv_value);
        priv_date = findViewById(R.id.priv_time);
        min_date = findViewById(R.id.min_time);
        min_value = findViewById(R.id.minimu_value);
        max_date = findViewById(R.id.max_date);
        max_value = findViewById(R.id.max_value);
        reset_value = findViewById(R.id.retset_value);
        reset_date = findViewById(R.id.reste_date);
        lincount = findViewById(R.id.lin_count);
        mAdView = findViewById(R.id.adView);
    }

    private void init() {
        helper = new Helper();
        dbManager = new DBManager(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to id 0 when the extra is absent. setui fills the counter fields only when
            // counterModel is non-null.
            cid = intent.getIntExtra("c_id", 0);
            counterModel = dbManager.getcounter(cid);
        }

        // The keep-screen-on preference is read each time this screen is created.
        if (SharedPreferenceClass.getBoolean(this, "is_keepscreenOn")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setui();
    }

    private void cklickhnadel() {
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void setui() {

        // There are three cases. Removed ads hide the banner, and no network also hides it without
        // sending a request. Otherwise the banner is shown and an ad is requested.
        if (Helper.Removead) {
            mAdView.setVisibility(View.GONE);
        } else {
            if (Helper.isNetworkAvailable(this)) {
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        }
        if (counterModel != null) {
            title.setText(counterModel.getC_name());
            // The stored timestamps go through helper.Bothtimeformate for display, and this is
            // also done for the previous, max, min and reset dates.
            created_date.setText(getResources().getString(R.string.created) + " : " + helper.Bothtimeformate(counterModel.getC_createddate()));
            value.setText(counterModel.getC_value().toString());

            // A counter whose previous date is null shows the "No changes" text in place of a
            // time.
            if (counterModel.getC_priv_date() != null) {
                priv_date.setText(getResources().getString(R.string.changed) + " : " + helper.Bothtimeformate(counterModel.getC_priv_date()));
            } else {
                priv_date.setText(getResources().getString(R.string.No_changes));
            }
            if (counterModel.getC_priv_value() != 0) {
                priv_valu.setText(String.valueOf(counterModel.getC_priv_value()));
            } else {
                priv_valu.setText(String.valueOf(0));
            }

            // The count area's background is drawn in the counter's colour. setAlpha(0.09f) then
            // applies to the whole lincount layout, including anything inside it.
            lincount.setBackground(Helper.drawbackground(Color.parseColor(counterModel.getC_colorcode())));
            value.setTextColor(Color.parseColor(counterModel.getC_colorcode()));
            lincount.setAlpha(0.09f);
            max_value.setText(String.valueOf(counterModel.getC_maxvalu()));
            max_date.setText(helper.Bothtimeformate(counterModel.getC_maxdate()));
            min_value.setText(String.valueOf(counterModel.getC_minvalue()));
            min_date.setText(helper.Bothtimeformate(counterModel.getC_mindate()));
            reset_value.setText(getResources().getString(R.string.reset_value) + " " + String.valueOf(counterModel.getC_resetcounter()));

            // A counter that has never been reset has a null reset date, and its date line is left
            // blank.
            if (counterModel.getC_resetdate() != null) {
                reset_date.setText(helper.Bothtimeformate(counterModel.getC_resetdate()));
            } else {
                reset_date.setText("");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.callbrodcast(this);

    }
}
