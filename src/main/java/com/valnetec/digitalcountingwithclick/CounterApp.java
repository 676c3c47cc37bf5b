package com.valnetec.digitalcountingwithclick;

import b1.b_2;

import com.valnetec.digitalcountingwithclick.utils.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.c3_2;

import d3.x0_2;

    public class CounterApp extends b_2 {
    public static CounterApp instance;

        @Override
        public final void onCreate() {
            super.onCreate();
            // Set after super.onCreate so code reaching the app through the static instance sees
            // it; instance stays null until onCreate runs.
            instance = this;
            FirebaseAnalytics.getInstance(this);
            MobileAds.initialize(this);
            MobileAds.setAppMuted(true);
            new AppOpenManager(this);

            // OneSignal Initialization
            c3_2.z(this);
            // The ID is read from a string resource, not hard-coded.
            c3_2.Q(getResources().getString(R.string.Onesignal_ID));

            c3_2.n = new x0_2(this);
            if (c3_2.o) {
                c3_2.h();
            }
        }
    }
