/*
 * Robolectric tests of "Set as wallpaper" on both screens. The action copies the photo into
 * Pictures/Tulip Wallpaper, numbering names so that earlier copies remain. It broadcasts a media
 * scan for the copy, then starts a "Set as" chooser whose ACTION_ATTACH_DATA intent points at a
 * MediaStore row, reusing an existing row where a query finds one. Without write-storage
 * permission, the action first runs a request with code 2, optionally behind a rationale dialog,
 * and runs the copy only once the permission is granted. Further tests cover the direct
 * WallpaperManager fallback and the hiding of the action where wallpapers are not allowed.
 */
package com.mivorio.dev811354.app926692;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The app writes MediaStore's _data column. It targets SDK 28, so it runs with legacy storage,
     * where that insert is accepted; Robolectric's FakeMediaProvider applies the scoped-storage rule
     * whatever the target, so these tests take the content resolver's own record of queries and
     * inserts instead.
     */
    @Before
    public void useTheResolversOwnMediaStore() {
        // With no provider under MediaStore's authority, the shadow resolver itself answers
        // queries with cursors given through setCursor, as the test below relies on.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
    }

    private Gallery193942 openIndex() {
        return Robolectric.buildActivity(Gallery193942.class).setup().visible().get();
    }

    private Gallery193942_Content openViewer(int index) {
        Intent intent = new Intent(app, Gallery193942_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery193942_Content.class, intent).setup().visible().get();
    }

    private static ContextMenuBuilder contextMenu(Activity activity, View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        return menu;
    }

    /**
     * Item 0 of a grid cell's context menu is the wallpaper action; this holds only while
     * wallpapers are allowed.
     */
    private static MenuItem indexWallpaperItem(Gallery193942 index, int position) {
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        return contextMenu(index, recycler.findViewHolderForAdapterPosition(position).itemView).getItem(0);
    }

    /** Checks the copy in Pictures/Tulip Wallpaper, its media scan, and the "Set as" chooser. */
    private Uri assertSetAsChooser(Activity activity, String fileName, String asset) throws Exception {
        // Expected copy location under the public Pictures directory.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tulip Wallpaper/" + fileName);
        assertArrayEquals(ShareTest.asset(asset), Files.readAllBytes(copy.toPath()));
        // Only the latest broadcast is checked, so the scan must be the last broadcast sent before
        // this call.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getAbsolutePath(), scan.getData().getPath());

        // getNextStartedActivity removes the intent it returns, so each check sees the activity
        // started by the action just run.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Mask 3 keeps the two lowest flag bits, read grant (1) and write grant (2), and ignores
        // any other flags the app sets.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, attach.getFlags() & 3);
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        return attach.getData();
    }

    @Test
    public void bothScreensCopyThePhotoAndOfferSetAs() throws Exception {
        // Granting up front skips the permission flow, so the action copies at once.
        shadowOf(app).grantPermissions(WRITE);
        Gallery193942 index = openIndex();
        // Grid position 1 is yellow_tulips.jpg, and as the first copy it is named wallpaper.jpg.
        assertTrue(index.onContextItemSelected(indexWallpaperItem(index, 1)));
        assertSetAsChooser(index, "wallpaper.jpg", "yellow_tulips.jpg");

        // Viewer position 2 is purple_tulips.jpg.
        Gallery193942_Content viewer = openViewer(2);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // The earlier copy stays: the next one is numbered.
        assertSetAsChooser(viewer, "wallpaper1.jpg", "purple_tulips.jpg");

        // A MediaStore row for the file is taken rather than inserted again.
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            // This cursor answers every column with 42, so the row id found by the query must
            // appear at the end of the attach URI.
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public int getInt(int column) { return 42; }
            @Override public void close() { }
        });
        // On the viewer, item 0 of the photo's context menu is the wallpaper action.
        MenuItem viewerWallpaperItem = contextMenu(viewer, viewer.findViewById(R.id.photo)).getItem(0);
        assertEquals("Set as wallpaper", viewerWallpaperItem.getTitle().toString());
        assertTrue(viewer.onContextItemSelected(viewerWallpaperItem));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42",
                assertSetAsChooser(viewer, "wallpaper2.jpg", "purple_tulips.jpg").toString());
    }

    /** Runs ask (a wallpaper action without the permission) through every permission branch. */
    private void assertPermissionBranches(Activity activity, Runnable ask, String expectedCopy) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // First request, with no rationale set: the permission is asked for directly with request
        // code 2.
        ask.run();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // Robolectric starts the system's permission activity for the request, so it is taken off
        // the queue here and later null checks see only what the app starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        // A denial and an empty result (a cancelled request) must both leave the action undone.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[0]);
        assertNull(shadow.getNextStartedActivity());

        // Once a rationale is due, the action shows a dialog explaining the request instead of
        // asking at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        ask.run();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Declining the dialog must not raise a new request, so the last request stays the earlier
        // object.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(request, shadow.getLastRequestedPermission());
        // The positive button leads to a fresh request, again with code 2.
        ask.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(request, shadow.getLastRequestedPermission());
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);

        // A grant under code 2 runs the pending action; as the test's first copy it is named
        // wallpaper.jpg.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(activity, "wallpaper.jpg", expectedCopy);
    }

    @Test
    public void indexAsksForStoragePermissionFirst() throws Exception {
        final Gallery193942 index = openIndex();
        assertPermissionBranches(index, new Runnable() {
            @Override
            public void run() {
                // Grid position 0 is red_tulips.jpg.
                index.onContextItemSelected(indexWallpaperItem(index, 0));
            }
        }, "red_tulips.jpg");
    }

    @Test
    public void viewerAsksForStoragePermissionFirst() throws Exception {
        // Viewer position 1 is yellow_tulips.jpg.
        final Gallery193942_Content viewer = openViewer(1);
        assertPermissionBranches(viewer, new Runnable() {
            @Override
            public void run() {
                shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
            }
        }, "yellow_tulips.jpg");
    }

    @Test
    public void withoutAnAppForSetAsTheWallpaperIsSetDirectly() {
        shadowOf(app).grantPermissions(WRITE);
        // Started intents are now resolved against the package manager, where nothing handles "Set
        // as", so the app sets the system wallpaper itself.
        shadowOf(app).checkActivities(true);
        Gallery193942_Content viewer = openViewer(0);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts must give only one "Wallpaper set" toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Native graphics gives this test a sandbox of its own, so Gallery193942's static wallpaper
     * flag is first read here, under this policy.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void whereWallpapersAreNotAllowedNeitherScreenOffersThem() {
        // Disallowing must come before openIndex, because the index reads its static wallpaper
        // flag once.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery193942 index = openIndex();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        ContextMenuBuilder indexMenu = contextMenu(index, recycler.findViewHolderForAdapterPosition(0).itemView);
        // Only the share action remains in the grid's context menu.
        assertEquals(1, indexMenu.size());
        assertEquals("Share photo", indexMenu.getItem(0).getTitle().toString());

        Gallery193942_Content viewer = openViewer(0);
        ContextMenuBuilder viewerMenu = contextMenu(viewer, viewer.findViewById(R.id.photo));
        assertEquals(1, viewerMenu.size());
        assertEquals("Share photo", viewerMenu.getItem(0).getTitle().toString());
        // The options menu drops the wallpaper item as well.
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
    }
}
