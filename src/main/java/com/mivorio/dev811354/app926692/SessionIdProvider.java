/*
 * Keeps a per-process session number in a static field backed by private preferences, and holds a
 * shared options-menu handler for the home button.
 */
package com.mivorio.dev811354.app926692;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;

public final class SessionIdProvider {
    /**
     * -1 means not yet read in this process.
     */
    private static int sessionId = -1;

    private SessionIdProvider() {
    }

    /** The app's session number: counted up once per process start and kept in preferences. */
    public static synchronized int getId(Context context) {
        if (sessionId == -1) {
            SharedPreferences preferences = context.getSharedPreferences("com.mivorio.dev811354.app926692.session", Context.MODE_PRIVATE);
            // The stored count starts at 0, so the first process gets 1; the next process start
            // reads 1 and gets 2.
            sessionId = preferences.getInt("sessionId", 0) + 1;
            // apply writes in the background; later calls in this process are answered from the
            // field, not from preferences.
            preferences.edit().putInt("sessionId", sessionId).apply();
        }
        return sessionId;
    }

    /** The action bar's home item finishes the activity; any other item is left to the caller. */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            // Returning true tells the menu system the item was handled.
            return true;
        }
        return false;
    }
}
