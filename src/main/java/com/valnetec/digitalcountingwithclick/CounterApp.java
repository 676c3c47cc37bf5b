/*
 * Application entry point that runs once when the process starts. It publishes itself through a
 * static field, then starts Firebase Analytics and Mobile Ads (muted), and creates an
 * AppOpenManager. Finally it starts OneSignal with the app id from resources and registers
 * handlers for notifications that are opened and received.
 */
package com.valnetec.digitalcountingwithclick;

import androidx.multidex.MultiDexApplication;

import com.valnetec.digitalcountingwithclick.utils.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;
import com.valnetec.digitalcountingwithclick.Notifiction.ExampleNotificationOpenedHandler;
import com.valnetec.digitalcountingwithclick.Notifiction.ExampleNotificationReceivedHandler;

    public class CounterApp extends MultiDexApplication {
    public static CounterApp instance;

        @Override
        public final void onCreate() {
            super.onCreate();
            // Reads of CounterApp.instance return null until this line has run.
            instance = this;
            FirebaseAnalytics.getInstance(this);
            MobileAds.initialize(this);
            MobileAds.setAppMuted(true);
            new AppOpenManager(this);

            // OneSignal Initialization
            OneSignal.initWithContext(this);
            OneSignal.setAppId(getResources().getString(R.string.Onesignal_ID));

            OneSignal.setNotificationOpenedHandler(new ExampleNotificationOpenedHandler(this));
            OneSignal.setNotificationReceivedHandler(new ExampleNotificationReceivedHandler(this));
        }
    }
