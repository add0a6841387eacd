package com.mivorio.dev811354.app926692;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static MainDashboard startLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainDashboard.class.getName(), launch.getComponent().getClassName());
        MainDashboard dashboard = Robolectric.buildActivity(MainDashboard.class, launch).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    @Test
    public void launcherStartsWithTheGalleryListed() {
        MainDashboard dashboard = startLauncher();
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("Tulips", ((TextView) recycler.getChildAt(0)).getText().toString());
        assertEquals("Tulip Wallpaper", dashboard.getSupportActionBar().getTitle().toString());
    }
}
