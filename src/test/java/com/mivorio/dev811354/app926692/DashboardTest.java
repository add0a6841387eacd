/*
 * Drives the launcher screen in Robolectric: that it is the manifest's launcher, its action bar
 * and title, the one screen entry and that a tap starts it, the share chooser and home button, and
 * how many grid columns each orientation and screen width yields. Each test starts its own
 * activity through startLauncher.
 */
package com.mivorio.dev811354.app926692;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Fails early if the manifest's launcher is not MainDashboard, so later checks cannot pass
     * against another screen.
     */
    private static MainDashboard startLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainDashboard.class.getName(), launch.getComponent().getClassName());
        MainDashboard dashboard = Robolectric.buildActivity(MainDashboard.class, launch).setup().visible().get();
        // Drains posted work so the recycler has laid out its rows before tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    private static int columns(MainDashboard dashboard) {
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // The cast shows ColumnGridLayoutManager is a GridLayoutManager, whose span count is the
        // column count.
        return ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
    }

    @Test
    public void launcherListsTheGalleryAndATapOpensIt() {
        MainDashboard dashboard = startLauncher();
        // The action bar shows even though MainDashboard turns the toolbar off.
        assertTrue(dashboard.getSupportActionBar().isShowing());
        assertEquals("Tulip Wallpaper", dashboard.getSupportActionBar().getTitle().toString());
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        // getChildAt(0) is the label itself, since each row is one TextView with no wrapper.
        TextView entry = (TextView) recycler.getChildAt(0);
        assertEquals("Tulips", entry.getText().toString());

        // The click goes through ActivityLauncher; the started intent is already there when the
        // click returns.
        entry.performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery193942.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareOffersTheAppAndHomeFinishes() {
        MainDashboard dashboard = startLauncher();
        // clickMenuItem returns whether the item was handled; the chooser it starts has the shape
        // PermissionHelper.createShareIntent builds.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // Both ends of the text are checked, app name first and package id last, without fixing
        // the store address between them.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Tulip Wallpaper "));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.mivorio.dev811354.app926692"));

        // Home must finish the screen, the result handleOptionsItem gives.
        assertTrue(shadowOf(dashboard).clickMenuItem(android.R.id.home));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsMoreColumnsThanPortrait() {
        MainDashboard dashboard = startLauncher();
        // Landscape raises the base count of 2 to 3.
        assertEquals(3, columns(dashboard));
        // Attached again, the grid starts once more from its base count.
        View recycler = dashboard.findViewById(R.id.recycler);
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler);
        assertEquals(3, columns(dashboard));
        // setQualifiers changes the configuration for activities started after it, so a fresh
        // launcher shows the portrait count.
        RuntimeEnvironment.setQualifiers("port");
        assertEquals(2, columns(startLauncher()));
    }

    @Test
    @Config(qualifiers = "w1200dp-h600dp-land-mdpi")
    public void wideScreenSearchTakesTheColumnWidthNearestPortrait() {
        // mdpi makes 1 dp one pixel, so the display is 1200 by 600 px, its portrait width is 600,
        // and 2 base columns give the 300 column width.
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recycler = new RecyclerView(context);
        recycler.layout(0, 0, 1200, 500);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 2);
        // Set directly, without attaching the manager, so computeSpanCount reads a recycler of
        // known width.
        manager.recyclerViewRef = new WeakReference<RecyclerView>(recycler);
        // Portrait column width 300: 2, 3, 4, 5 columns give 600, 400, 300, 240; 4 is nearest.
        assertEquals(4, manager.computeSpanCount(2));
    }
}
