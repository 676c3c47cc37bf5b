/*
 * Shows a web page from Helper.web_url in a WebView, under a dark or light theme picked from the
 * "dark_mode" preference. onCreate sets the theme, binds the views and starts the load with a
 * client that shows and hides a progress layout, then wires the back button. onPause passes the
 * activity to Helper.callbrodcast.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;

public class PrivacyPolicyActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout btn_back;
    WebView webView;
    Helper helper;
    LinearLayout lin_prog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, because the views that
        // setContentView inflates take their styling from the theme active at that moment.
        if (SharedPreferenceClass.getBoolean(PrivacyPolicyActivity.this, "dark_mode")) {
            setTheme(R.style.DarkThem);
        } else {
            setTheme(R.style.AppTheme);
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices keep
            // the default status bar icons under the light theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_privacy_policy);
        defindid();
        init();
        Clickhandle();
    }

    // View initlizable
    private void defindid() {
        lin_prog = findViewById(R.id.lin_progress);
        btn_back = findViewById(R.id.btnback);
        webView = findViewById(R.id.web_view);
    }

    // View initlizable
    private void init() {
        helper = new Helper();
        webView.loadUrl(helper.web_url);
        // The client shows lin_prog whenever a page starts loading and hides it when loading
        // finishes, so links followed inside the WebView also show the progress layout.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                lin_prog.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                lin_prog.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
    }

    // click handable
    private void Clickhandle() {
        btn_back.setOnClickListener(PrivacyPolicyActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnback:
                // Uses the normal back behaviour, which finishes this activity.
                PrivacyPolicyActivity.this.onBackPressed();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.callbrodcast(PrivacyPolicyActivity.this);
    }
}
