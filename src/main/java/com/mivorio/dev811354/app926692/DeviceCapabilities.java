/*
 * Asks the platform WallpaperManager whether setting a wallpaper is blocked here.
 */
package com.mivorio.dev811354.app926692;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** True where this device, or a policy on this user, does not let the app set a wallpaper. */
    public static boolean isWallpaperUnsupported() {
        // Uses the Application singleton, so MivorioApplication.onCreate must have run first.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // isWallpaperSupported exists from API 23 and isSetWallpaperAllowed from API 24; below
        // each level that check is skipped, which counts as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
    }
}
