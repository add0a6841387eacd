/*
 * Robolectric tests for sharing a photo from both screens: the grid's context menu and the
 * viewer's menu must each start a "Share using" chooser that wraps an ACTION_SEND intent. The
 * index shares a URI under the asset provider's authority, and the test reads that URI back
 * through the content resolver to compare its bytes, type and openable columns with the packaged
 * asset. The viewer shares a copy in its files directory under the ".provider" authority, with a
 * read grant. A missing asset must fail to open but still answer a query. The asset helper is
 * package-visible so WallpaperTest can reuse it.
 */
package com.mivorio.dev811354.app926692;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Content URI prefix the index screen shares; the asset path that follows must match the path
     * under assets, so FOLDER + name locates the same file in both.
     */
    private static final String ASSETS = "content://com.mivorio.dev811354.app926692.provider.FileAssetProvider/";
    private static final String FOLDER = "Gallery193942/gallery_926692_811354_193942/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Copies in 4096-byte chunks until read returns -1, then closes the stream; if a read throws,
     * the exception leaves before close.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Expected bytes for a photo, read straight from the app's assets so that provider output and
     * file copies can be compared byte for byte.
     */
    static byte[] asset(String name) throws IOException {
        return readAll(RuntimeEnvironment.getApplication().getAssets().open(FOLDER + name));
    }

    /**
     * Fails unless the chooser's title and inner action are right, then hands back the inner
     * ACTION_SEND intent for further checks.
     */
    private static Intent sharedIntent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void bothScreensShareThePhotoForOtherAppsToRead() throws Exception {
        Gallery193942 index = Robolectric.buildActivity(Gallery193942.class).setup().visible().get();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        // Context menu of grid position 0 (red_tulips.jpg); item 1 is the share action, because
        // item 0 is the wallpaper action while wallpapers are allowed.
        recycler.findViewHolderForAdapterPosition(0).itemView.createContextMenu(menu);
        assertTrue(index.onContextItemSelected(menu.getItem(1)));
        Intent send = sharedIntent(shadowOf(index).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ASSETS + FOLDER + "red_tulips.jpg", stream.toString());
        assertArrayEquals(asset("red_tulips.jpg"), readAll(resolver.openInputStream(stream)));
        assertEquals("image/jpeg", resolver.getType(stream));
        // One query with a null projection must give every column: display name, size in bytes,
        // MIME type and the data column holding the bare file name.
        Cursor row = resolver.query(stream, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("red_tulips.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(asset("red_tulips.jpg").length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
        assertEquals("red_tulips.jpg", row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));

        // Viewer at position 1 shows yellow_tulips.jpg; its share goes through a copy, not the
        // asset URI.
        Intent intent = new Intent().putExtra("index_position", 1);
        Gallery193942_Content viewer = Robolectric.buildActivity(Gallery193942_Content.class, intent).setup().visible().get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        send = sharedIntent(shadowOf(viewer).getNextStartedActivity());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev811354.app926692.provider", stream.getAuthority());
        assertArrayEquals(asset("yellow_tulips.jpg"), readAll(resolver.openInputStream(stream)));

        // Where the copy can't be written, nothing is shared and the viewer stays open.
        File files = viewer.getFilesDir();
        // The copy is deleted first because File.delete fails on a non-empty directory; a plain
        // file then takes the directory's place, so the next copy cannot be written there.
        assertTrue(new File(files, stream.getLastPathSegment()).delete() && files.delete() && files.createNewFile());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void aMissingAssetIsNotFoundAndListsNoSize() {
        Uri missing = Uri.parse(ASSETS + FOLDER + "none.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message names the full URI that could not be opened.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        Cursor row = resolver.query(missing, null, null, null, null);
        assertTrue(row.moveToFirst());
        // For a missing asset the size column is left out rather than given a value, so only three
        // columns remain and getColumnIndex(SIZE) gives -1.
        assertEquals(3, row.getColumnCount());
        assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        assertEquals("none.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
    }
}
