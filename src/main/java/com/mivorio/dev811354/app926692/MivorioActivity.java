/*
 * Fixes the order of screen setup in onCreate: theme before super.onCreate, then the subclass's
 * layout, then the title, then ads when the subclass allows them. Subclasses supply content and
 * settings through abstract hooks, while setupToolbar and initializeViews are helpers to call once
 * the layout exists, since both look views up by id.
 */
package com.mivorio.dev811354.app926692;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Base of the app's screens: applies the theme, sets the content and title, and sets up ads when
 * the screen shows them.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Decides whether ads from a network are shown; the network "none" shows none. */
    static class AdPolicy {
        /**
         * The Context is unused; only the network name decides.
         */
        boolean isEnabled(Context context, String network) {
            return !"none".equals(network);
        }
    }

    public abstract String[] getActivityClasses();

    protected abstract boolean isToolbarEnabled();

    protected abstract String getAnalyticsName();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdEnabled();

    protected abstract void setupContentView();

    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate so the window and the views it inflates take
        // the theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setupContentView();
        setTitle(getActivityTitle());
        if (isAdEnabled()) {
            setupAds();
        }
    }

    protected void setupToolbar() {
        // A layout without a toolbar view keeps the default action bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    protected void initializeViews() {
        View adContainer = findViewById(R.id.contentAdLayout);
        // The ad area is hidden only when ads are off; a layout without it is skipped.
        if (adContainer != null && !isAdEnabled()) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Empty here; onCreate calls it only when isAdEnabled is true.
     */
    protected void setupAds() {
    }
}
