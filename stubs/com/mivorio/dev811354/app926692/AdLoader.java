package com.mivorio.dev811354.app926692;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: every call is accepted and no ad is
 * loaded or shown, so the ad containers stay empty.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAds(Activity activity, LinearLayout adLayout) {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
    }

    public static void load(Activity activity, LinearLayout adLayout, AdSizes.AdSizeType sizeType) {
    }

    public static void onActivityCreated() {
    }

    public static void resume() {
    }
}
