/*
 * Base activity for dashboard screens; subclasses decide whether the action bar is hidden and
 * whether a content ad is shown. onCreate either hides the bar or finds this class in the activity
 * list to set activityIndex, then optionally loads the content ad and always notifies AdLoader.
 * The options menu adds a share action; other selections go to SessionIdProvider before the
 * superclass. onDestroy drops the background image's drawables.
 */
package com.mivorio.dev811354.app926692;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * Base class for dashboard-type activities.
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity {
    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    /**
     * The index of this activity in the activity list, or -1 if it is not listed.
     */
    int activityIndex = -1;
    private ImageView backgroundImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the action bar hidden, the list lookup is skipped and activityIndex stays -1.
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (activityIndex == -1) {
            String[] activityList = getActivityNames();

            String thisClassName = getClass().getName();
            // List entries are names relative to the package. Example: in package com.x, the entry
            // "MainActivity" matches com.x.MainActivity; if nothing matches, the index remains -1.
            String fqnActivity = getPackageName() + ".";
            int activityListLength = activityList.length;
            int index = -1;

            for (int i = 0; i < activityListLength; i++) {
                if (thisClassName.equals(fqnActivity + activityList[i])) {
                    index = i;
                    break;
                }
            }

            activityIndex = index;
        }

        if (shouldShowContentAd()) {
            // The layout must contain contentAdLayout as a LinearLayout, or this throws a
            // ClassCastException.
            AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
        }
        // Called whether or not an ad was loaded.
        AdLoader.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        if (mi != null) {
            mi.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after inflation and is always shown as an action.
        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the image and background drawables so the destroyed activity no longer references
        // them.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.share) {
            // The share intent comes from PermissionHelper and starts right away; the item is
            // reported as handled.
            Intent shareIntent = PermissionHelper.createShareIntent(this);
            startActivity(shareIntent);
            return true;
        } else if (SessionIdProvider.handleOptionsItem(this, item)){
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
