/*
 * Checks two things InterstitialHelperBase does: when each ActionTiming runs the action across
 * show, leave and close events, and how AudioServiceReceiver updates the static pending audio item
 * and awaiting flag.
 */
package com.mivorio.dev811354.app926692;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An interstitial whose ad is loaded, so showing it succeeds. */
    private static final class LoadedInterstitial extends InterstitialHelperBase {
        private final int timing;

        LoadedInterstitial(int timing) {
            this.timing = timing;
        }

        /**
         * Every hook reports success, so any difference in run counts comes from the timing alone.
         */
        @Override protected boolean isAdEnabled() { return true; }
        @Override protected boolean showAd(Activity activity) { return true; }
        @Override protected int getActionTiming() { return this.timing; }
        @Override protected boolean isAdLoaded() { return true; }
        @Override protected boolean showIfLoaded() { return true; }
        /**
         * A no-op, so nothing loads during the test.
         */
        @Override protected void loadAd() { }
    }

    private static final class Counter implements Runnable {
        /**
         * Counts calls so the test can prove the action runs exactly once.
         */
        int runs;

        @Override
        public void run() {
            this.runs++;
        }
    }

    @Test
    public void actionRunsOnceAtItsTiming() {
        // Parallel arrays: entry i gives the expected run counts after showing and after leaving
        // the app for timings[i].
        int[] timings = {ActionTiming.BEFORE_AD, ActionTiming.AFTER_SHOW_ATTEMPT, ActionTiming.ON_CLOSE, ActionTiming.ON_CLOSE_OR_LEAVE};
        // BEFORE_AD and AFTER_SHOW_ATTEMPT have run by the time showInterstitial returns; the
        // close timings wait.
        int[] runsAfterShow = {1, 1, 0, 0};
        // Leaving the app runs only ON_CLOSE_OR_LEAVE; ON_CLOSE still waits.
        int[] runsAfterLeave = {1, 1, 0, 1};
        for (int i = 0; i < timings.length; i++) {
            LoadedInterstitial interstitial = new LoadedInterstitial(timings[i]);
            Counter action = new Counter();
            assertTrue(interstitial.showInterstitial(action));
            assertEquals("timing " + timings[i], runsAfterShow[i], action.runs);
            interstitial.onAdLeftApplication();
            assertEquals("timing " + timings[i], runsAfterLeave[i], action.runs);
            // Closing twice must not run the action again: every timing ends at one run, including
            // ON_CLOSE_OR_LEAVE, which already ran on leave.
            interstitial.onAdClosed();
            interstitial.onAdClosed();
            assertEquals("timing " + timings[i], 1, action.runs);
        }
    }

    @Test
    public void audioReceiverTakesTheItemOnlyWhenPausedWhileAwaiting() {
        // Read from an empty parcel only to get a distinct instance for assertSame.
        AudioItem earlier = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Intent paused = new Intent("").putExtra("", "Paused");

        InterstitialHelperBase.pendingAudioItem = earlier;
        InterstitialHelperBase.awaitingAudioItem = false;
        // Not awaiting: a paused broadcast leaves the item alone.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);

        InterstitialHelperBase.awaitingAudioItem = true;
        // Awaiting, but the action differs from the first intent's: the flag and the item both
        // stay unchanged.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.awaitingAudioItem);
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);

        // Awaiting and paused: the flag clears and the item is replaced by whatever the broadcast
        // carries.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
        // The state and the item share the name "", so the broadcast carries no item.
        assertNull(InterstitialHelperBase.pendingAudioItem);
    }
}
