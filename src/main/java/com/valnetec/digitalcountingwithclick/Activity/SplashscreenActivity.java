/*
 * Shows a splash screen that picks the theme from the saved "dark_mode" preference, starts the
 * Mobile Ads SDK and shows the version text, then after a delay either shows an interstitial ad or
 * moves straight on. `init` chooses one of three timed paths, and `prepareAd` loads the ad and
 * attaches its full-screen callbacks. The timers, a failed load, a dismissed ad and an ad that
 * fails to show all end in `startapp`. `startapp` sends the user to `PurchaseActivity` or
 * `MainActivity` based on saved notification flags, and it ignores calls made once the activity is
 * finishing.
 */
package com.valnetec.digitalcountingwithclick.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashscreenActivity extends AppCompatActivity {

    TextView txt_version;
    ProgressBar splace_pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be applied before `setContentView` below, because views that are
        // already inflated keep the theme they were built with.
        if (SharedPreferenceClass.getBoolean(this, "dark_mode")) {
            setTheme(R.style.DarkThem);
        } else {
            setTheme(R.style.AppTheme);
            // The light status bar flag exists only from API 23 (M) and makes status bar icons
            // dark so they stay visible on the light theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

        }

        setContentView(R.layout.activity_splashscreen);

        // The completion listener is empty, so ad loading goes ahead without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // This must run before `init`, which reads `txt_version` and `splace_pro` and would throw
        // a NullPointerException if they were still unset.
        defindid();

        init();
    }


    private void defindid() {
        txt_version = findViewById(R.id.txt_version);
        splace_pro = findViewById(R.id.splash_progress);

    }

    private void init() {

        helper = new Helper();
        helper.setFlag(SplashscreenActivity.this);

        splace_pro.setVisibility(View.GONE);

        // The label is the string resource followed by " 1.0", for example "Version" becomes
        // "Version 1.0".
        String version = getResources().getString(R.string.version);
        txt_version.setText(version + " 1.0");
        // When `Helper.Removead` is set, no ad is loaded and the app starts after 3 seconds.
        if (Helper.Removead == true) {
            splace_pro.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    startapp();
                }
            }, 3000);
        } else {
            if (Helper.isNetworkAvailable(this)) {

                // Loading is asynchronous. If it fails before the 4-second timer,
                // `onAdFailedToLoad` has already called `startapp`, and the timer's later call
                // returns early because the activity is finishing.
                prepareAd();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialAd != null) {
                            // After the ad is shown, navigation continues from the full-screen
                            // callbacks, either on dismissal or on a failure to show.
                            mInterstitialAd.show(SplashscreenActivity.this);
                        } else {


                            startapp();

                        }
                    }
                }, 4000);
            } else {
                // With no network, no ad is requested and the app starts after 3 seconds.
                splace_pro.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        startapp();
                    }
                }, 3000);
            }

        }

    }

    /**
     * Set when an ad loads, and cleared when loading fails or once the ad has been shown.
     */
    private InterstitialAd mInterstitialAd;

    private void prepareAd() {
        splace_pro.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource.
        String Counter_Full_screen = getResources().getString(R.string.Counter_Full_screen);
        InterstitialAd.load(this, Counter_Full_screen, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // Callbacks can only be attached once a loaded ad instance exists.
                setFullScreenContentCallback();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
                startapp();
            }

            private void setFullScreenContentCallback() {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        startapp();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        startapp();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

        });
    }

    /**
     * Can run more than once from the timers and ad callbacks, so the guard lets only the first
     * call start the next screen.
     */
    private void startapp() {
        // The app may already have been started by an earlier callback, or by the new instance
        // that replaced this one after a configuration change
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // An "inapp" notification type opens `PurchaseActivity` with extra "notifiction" = 1. Any
        // other type, and the default "share", opens `MainActivity`, and only the inapp branch
        // clears the flag.
        if (SharedPreferenceClass.getBoolean(this, "is_from_notification")) {
            String str_is_from_notification_type = SharedPreferenceClass.getString(this, "is_from_notification_type", "share");

            if (str_is_from_notification_type.equals("inapp")) {
                Intent intent = new Intent(this, PurchaseActivity.class);
                intent.putExtra("notifiction", 1);
                // Clearing the flag here keeps the next launch from reopening the purchase screen.
                SharedPreferenceClass.setBoolean(this, "is_from_notification", false);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }

        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    Helper helper;

    /**
     * Back presses are ignored while the splash timers and ad load are pending.
     */
    @Override
    public void onBackPressed() {
    }
}
