/*
 * Static checks and an intent for setting a wallpaper other than by setting a stream directly: the
 * platform's Set as chooser, or any activity that handles ACTION_SET_WALLPAPER.
 */
package com.mivorio.dev811354.app926692;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** The ways to set a wallpaper besides setting the stream directly. */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /** Whether the "Set as" chooser is used; it is from Gingerbread on. */
    public static boolean supportsSetAsChooser() {
        // True on API 9 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** Whether some app handles ACTION_SET_WALLPAPER. */
    public static boolean hasAlternativeHandler() {
        // Uses the Application singleton, so it must run after MivorioApplication.onCreate; with
        // flags 0 every matching activity counts.
        return !MivorioApplication.getInstance().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0).isEmpty();
    }

    public static void openAlternativeHandler(Activity activity) {
        // Wrapped in a chooser so the user picks among handlers each time, under
        // set_as_chooser_title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
