/*
 * Holds only static intent builders; nothing here requests permissions.
 */
package com.mivorio.dev811354.app926692;

import android.app.Activity;
import android.content.Intent;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    /** A chooser that shares the app: its name and its store page. */
    public static Intent createShareIntent(Activity activity) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The package name is the id value at the end, so the text runs from the app name to id=
        // and this package, both ends DashboardTest checks.
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser's heading comes from share_using.
        return Intent.createChooser(sendIntent, activity.getString(R.string.share_using));
    }
}
