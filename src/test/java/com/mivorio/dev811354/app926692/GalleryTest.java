/*
 * Tests the photo index screen and the loading behind it: column count and thumbnail width on the
 * default display, cell spacing, that all three thumbnails load, that rebinding a loaded cell
 * reuses the cached drawable, that a tap opens the content screen at that index, the long-press
 * menu's items, and that a load finishing after its view was rebound leaves the view empty but
 * fills the cache.
 */
package com.mivorio.dev811354.app926692;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Asset folder of the gallery's photos, relative to assets.
     */
    private static final String FOLDER = "Gallery193942/gallery_926692_811354_193942/";

    /** Idles the main looper until the condition holds, while background loads run. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Gives up after 500 rounds of about 10 ms, roughly five seconds, then asserts so a
        // timeout fails with the condition false.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            // Idling runs the onPostExecute callbacks tasks posted to the main thread; the sleep
            // lets background decoding move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        // Throws NullPointerException if that position has no view holder because it is not laid
        // out.
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void indexShowsEachThumbnailAndATapOpensThatPhoto() throws Exception {
        Gallery193942 gallery = Robolectric.buildActivity(Gallery193942.class).setup().visible().get();
        final RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());
        // 320 px wide: a third is 106, which leaves a remainder, so 4 columns of 80.
        GridLayoutManager grid = (GridLayoutManager) recycler.getLayoutManager();
        assertEquals(4, grid.getSpanCount());
        assertEquals(80, thumbnail(recycler, 0).getLayoutParams().width);
        View cell = recycler.getChildAt(0);
        // Two half gaps on one cell add up to the full gap between neighbouring cells.
        assertEquals(4, grid.getLeftDecorationWidth(cell) + grid.getRightDecorationWidth(cell));
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return thumbnail(recycler, 0).getDrawable() != null && thumbnail(recycler, 1).getDrawable() != null
                        && thumbnail(recycler, 2).getDrawable() != null;
            }
        });

        // Rebinding a loaded cell must reuse the drawable from ImageCache, not start a new decode.
        Drawable loaded = thumbnail(recycler, 1).getDrawable();
        recycler.getAdapter().bindViewHolder(recycler.findViewHolderForAdapterPosition(1), 1);
        assertSame(loaded, thumbnail(recycler, 1).getDrawable());
        // A null tag after rebinding a cache hit means a late task for this view can never match
        // and overwrite it.
        assertNull(thumbnail(recycler, 1).getTag());

        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery193942_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        // A bitwise test, since other flags may be set too.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() {
        Gallery193942 gallery = Robolectric.buildActivity(Gallery193942.class).setup().visible().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // The menu is built directly and filled through createContextMenu, without a long-press
        // gesture.
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        recycler.findViewHolderForAdapterPosition(1).itemView.createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        // Group 1 for wallpaper, and group 3 with item id 1 for share, are fixed by this test.
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals("Share photo", menu.getItem(1).getTitle().toString());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(1, menu.getItem(1).getItemId());
    }

    @Test
    public void aLoadFinishingAfterItsViewWasReboundLeavesTheView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(context);
        String path = FOLDER + "yellow_tulips.jpg";
        // The tag matches at first and is changed below before the task can finish, as when a view
        // is rebound.
        view.setTag(path);
        final ImageLoadTask task = new ImageLoadTask(view, path);
        // onPostExecute runs on the main looper, which is idled only inside waitFor, so the retag
        // below happens before it.
        task.execute();
        view.setTag(FOLDER + "red_tulips.jpg");
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return task.getStatus() == AsyncTask.Status.FINISHED;
            }
        });
        // The tag no longer equals the path, so the view stays empty.
        assertNull(view.getDrawable());
        // Still cached: loadDrawable returns the hit, and the task passed in is never executed.
        assertNotNull(ImageCache.getInstance(context).loadDrawable(path, new ImageLoadTask(view, path)));
    }
}
