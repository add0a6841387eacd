/*
 * Derives orientation-free sizes from the display metrics.
 */
package com.mivorio.dev811354.app926692;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The display's width in portrait: its shorter side, in pixels. */
    public static int getPortraitWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side: on a 1200 by 600 px display this is 600 in either orientation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** True while the display is wider than it is in portrait. */
    public static boolean isWideScreen(Context context) {
        // The current width must exceed that shorter side, so a square display is never wide.
        return context.getResources().getDisplayMetrics().widthPixels > getPortraitWidth(context);
    }
}
