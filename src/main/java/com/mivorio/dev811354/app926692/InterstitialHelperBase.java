/*
 * Base for interstitial ads that runs a caller's action at a point set by getActionTiming(). That
 * point is before the ad, after the show attempt, or when the ad closes or the user leaves the
 * app. showInterstitial stores the action, and subclasses supply loading, showing and the load
 * state. The deferred timings depend on onAdClosed or onAdLeftApplication being called once the ad
 * ends.
 */
package com.mivorio.dev811354.app926692;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Random;

public abstract class InterstitialHelperBase {
    boolean interstitialEnabled = true;
    private Runnable pendingAction;
    static AudioItem pendingAudioItem;
    static boolean awaitingAudioItem;
    static Context appContext;
    static LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;

    /**
     * On a Paused state broadcast while awaitingAudioItem is set, keeps the intent's parcelable
     * item and clears the flag, so only the first such broadcast is kept.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                // Enum valueOf throws for a missing or unknown state name.
                switch (AudioPlayback.PlaybackState.valueOf(state)) {
                    case Paused:
                        if (awaitingAudioItem) {
                            pendingAudioItem = intent.getParcelableExtra("");
                            awaitingAudioItem = false;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * nextInt(3) yields 0 to 2, so the count is 2, 3 or 4; a draw of 1 saves and returns 3.
     */
    static int pickEventCount(Context context) {
        int value = new Random().nextInt(3) + 2;

        saveEventCount(context, value);

        return value;
    }

    /**
     * apply() commits the count to the private preferences file asynchronously.
     */
    static void saveEventCount(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.mivorio.dev811354.app926692.interstitial", Context.MODE_PRIVATE).edit();
        editor.putInt("interstitialAdEventCount", value);
        editor.apply();
    }

    /**
     * The action is cleared after it runs, so it runs at most once and later calls do nothing.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isAdEnabled();

    protected abstract boolean showAd(Activity activity);

    public final boolean showInterstitial(Runnable action) {
        boolean result;

        pendingAction = action;

        if (getActionTiming() == ActionTiming.BEFORE_AD) {
            runPendingAction();
            AdLoader.resume();
        }

        result = showIfLoaded();
        // With BEFORE_AD the action has already run, so this call does nothing. With the close
        // timings and a shown ad, the action waits for the ad callbacks.
        if (! result || getActionTiming() == ActionTiming.AFTER_SHOW_ATTEMPT) {
            // The ad was not shown or the action does not wait for it
            runPendingAction();
            AdLoader.resume();
        }

        return result;
    }

    protected abstract int getActionTiming();

    protected abstract boolean isAdLoaded();

    protected abstract boolean showIfLoaded();

    protected abstract void loadAd();

    protected void onDestroy() { }

    /**
     * Runs the action for ON_CLOSE and ON_CLOSE_OR_LEAVE, and resumes AdLoader for every timing.
     */
    protected final void onAdClosed() {
        if (getActionTiming() == ActionTiming.ON_CLOSE || getActionTiming() == ActionTiming.ON_CLOSE_OR_LEAVE) {
            runPendingAction();
        }
        AdLoader.resume();
    }

    /**
     * Only ON_CLOSE_OR_LEAVE runs the action here; the loader resumes either way.
     */
    protected final void onAdLeftApplication() {
        if (getActionTiming() == ActionTiming.ON_CLOSE_OR_LEAVE) {
            runPendingAction();
        }
        AdLoader.resume();
    }
}
