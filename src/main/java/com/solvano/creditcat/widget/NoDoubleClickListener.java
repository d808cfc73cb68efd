package com.solvano.creditcat.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click to onNoDoubleClick unless it follows the last passed one within a second. The
 * last time is shared, since callers may make a new listener for each click.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts a full delay in the past, so the first click passes even within a second of boot.
     */
    private static long sLastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: clicks at 5000, 5600 and 6000 ms: the first passes, 5600 is dropped, 6000
        // passes since 6000 − 5000 = 1000.
        if (now - sLastClickTime >= MIN_CLICK_DELAY_TIME) {
            // Shared by every listener, so a click on one view blocks all others for a second.
            sLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
