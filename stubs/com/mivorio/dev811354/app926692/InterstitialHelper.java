package com.mivorio.dev811354.app926692;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad service, which is not rebuilt here: it never has an ad loaded,
 * so showInterstitial runs the caller's action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }

    @Override
    protected int getActionTiming() {
        return ActionTiming.ON_CLOSE;
    }

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected boolean showIfLoaded() {
        return false;
    }

    @Override
    protected void loadAd() {
    }
}
