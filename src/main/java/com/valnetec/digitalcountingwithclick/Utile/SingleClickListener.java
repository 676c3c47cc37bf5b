package com.valnetec.digitalcountingwithclick.Utile;

import android.os.SystemClock;
import android.view.View;

/**
 * A click within 600 ms of the last one is ignored, so a double tap acts once.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 600;
    /**
     * Starts one interval back, so the first click passes even right after boot.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void performClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        performClick(view);
    }
}
