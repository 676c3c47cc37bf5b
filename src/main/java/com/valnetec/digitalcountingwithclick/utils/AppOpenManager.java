/*
 * Registers itself on construction and keeps a count of started-minus-stopped activities. A start
 * that raises the count to 1 means no activity of the app was visible before. Moving between the
 * app's own activities keeps the count above zero, because Android starts the next activity before
 * stopping the previous one, so no ad is requested there. Each return to the foreground issues a
 * new load request, and no loaded ad is kept for later.
 */
package com.valnetec.digitalcountingwithclick.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.valnetec.digitalcountingwithclick.CounterApp;
import com.valnetec.digitalcountingwithclick.R;
import com.valnetec.digitalcountingwithclick.Utile.Helper;
import com.valnetec.digitalcountingwithclick.Utile.SharedPreferenceClass;

/**
 * Loads and shows an app-open ad each time the app comes to the foreground (the first of its
 * activities starts), unless ads were removed or everything was bought.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final CounterApp myApplication;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; it is never reset.
     */
    private int startedActivities = 0;

    public AppOpenManager(CounterApp myApplication) {
        this.myApplication = myApplication;
        // Every instance registers its own callbacks, so each one would count and request ads
        // independently.
        myApplication.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1 && !Helper.Removead && !SharedPreferenceClass.getBoolean(activity, "is_remove_ad")
                && !SharedPreferenceClass.getBoolean(activity, "is_all_include")) {
            // The ad unit id comes from a string resource. Loading is asynchronous and uses the
            // application context, while showing needs the activity captured here.
            AppOpenAd.load(myApplication, myApplication.getString(R.string.Counter_App_open), new AdRequest.Builder().build(),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd appOpenAd) {
                            // By the time loading ends the activity may be finishing; the ad is
                            // then dropped. A failed load reaches no overridden method, so nothing
                            // is shown.
                            if (!activity.isFinishing()) {
                                appOpenAd.show(activity);
                            }
                        }
                    });
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pairs with the increment in onActivityStarted, so the count returns to 0 once every
        // activity of the app has stopped.
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
