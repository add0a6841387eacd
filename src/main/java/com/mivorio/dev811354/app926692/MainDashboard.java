/*
 * Sets the launcher screen through MivorioActivity's hooks: action bar kept, toolbar off, title
 * from app_name, a content ad area asked for, and the screen list read from a string array.
 */
package com.mivorio.dev811354.app926692;

/** The launcher: lists the app's screens. */
public class MainDashboard extends DashboardActivity {
    /**
     * Shared by all instances; it holds no state.
     */
    private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected String getAnalyticsName() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isAdEnabled() {
        // The policy answers false for "none", so isAdEnabled is always false here and
        // MivorioActivity's onCreate skips setupAds.
        return adPolicy.isEnabled(this, "none");
    }
}
