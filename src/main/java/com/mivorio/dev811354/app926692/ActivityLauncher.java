/*
 * Hands startActivity to a new InterstitialHelper as a Runnable, so the interstitial's timing
 * decides when the screen opens relative to its ad.
 */
package com.mivorio.dev811354.app926692;

import android.app.Activity;
import android.content.Intent;

/** Starts activities through the interstitial, which decides when the start runs. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        // Each launch builds its own helper, and the Runnable holds the activity and intent until
        // it runs.
        new InterstitialHelper().showInterstitial(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
