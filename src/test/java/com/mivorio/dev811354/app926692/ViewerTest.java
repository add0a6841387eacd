/*
 * Robolectric tests of the photo viewer Gallery193942_Content, which opens at the page given by
 * the "index_position" extra. Each page is a fragment, and the tests reach it through the
 * adapter's fragmentRefs, keyed by pager position. They check titles and captions, the
 * Glide-loaded bitmap and its layout, and a caption toggle that must reach every created page and
 * survive recreation. A last test measures AspectRatioImageView under each aspectFlags value.
 */
package com.mivorio.dev811354.app926692;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Builds the viewer with setup() and visible(), so it is laid out and its pager has created
     * the current page and its neighbours.
     */
    private static ActivityController<Gallery193942_Content> open(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery193942_Content.class, intent).setup().visible();
    }

    /**
     * Only pages the pager has already created can be read; for any other position the lookup or
     * the weak reference gives null and this throws.
     */
    private static View page(Gallery193942_Content viewer, int position) {
        WeakReference<Fragment> reference = viewer.adapter.fragmentRefs.get(position);
        return reference.get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Fails unless title and caption share one visibility, so the toggle always hides or shows
     * both together.
     */
    private static int captionVisibility(Gallery193942_Content viewer, int position) {
        View page = page(viewer, position);
        assertEquals(page.findViewById(R.id.title).getVisibility(), page.findViewById(R.id.caption).getVisibility());
        return page.findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void opensAtThePhotoWithItsTitleAndCaptionAndSwipesOn() throws Exception {
        Gallery193942_Content viewer = open(1).get();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
        assertEquals("Tulips", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        View page = page(viewer, 1);
        assertEquals("Yellow tulips", text(page, R.id.title));
        assertEquals("Yellow tulips in the morning sun.", text(page, R.id.caption));

        // Glide loads off the main thread, so the test waits until the drawable is set and the
        // view has been laid out with a height.
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        GalleryTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.getDrawable() != null && photo.getHeight() > 0;
            }
        });
        Drawable loaded = photo.getDrawable();
        // With a crossfade the bitmap sits in layer 1 of a TransitionDrawable, layer 0 being the
        // placeholder.
        if (loaded instanceof TransitionDrawable) {
            loaded = ((TransitionDrawable) loaded).getDrawable(1);
        }
        // GlideConfiguration asks for ARGB_8888, where Glide would take RGB_565 for a JPEG.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) loaded).getBitmap().getConfig());
        // The 320x480 photo keeps its own aspect ratio, with the title and caption below it on screen.
        assertEquals(photo.getHeight() * 2 / 3, photo.getWidth(), 1);
        // The caption's bottom edge must lie inside the pager, so the text is not pushed off
        // screen by the photo.
        assertTrue(page.findViewById(R.id.caption).getBottom() <= viewer.pager.getHeight());

        viewer.pager.setCurrentItem(2);
        // The main looper must be run for the pager to create and attach page 2 before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purple tulips", text(page(viewer, 2), R.id.title));
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        // Opening at 0 also creates page 1 as its neighbour, so both pages can be checked before
        // and after the toggle.
        ActivityController<Gallery193942_Content> controller = open(0);
        Gallery193942_Content viewer = controller.get();
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.INVISIBLE, captionVisibility(viewer, 0));
        // Only the current page animates its caption out; page 1 changes at once with no
        // animation.
        assertNotNull(page(viewer, 0).findViewById(R.id.caption).getAnimation());
        assertEquals(View.INVISIBLE, captionVisibility(viewer, 1));
        assertNull(page(viewer, 1).findViewById(R.id.caption).getAnimation());

        viewer = controller.recreate().get();
        // Page 2 is made after the recreation, from the saved caption state.
        viewer.pager.setCurrentItem(2, false);
        // Idling lets the pager build page 2 before its visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, captionVisibility(viewer, 2));

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // A second toggle shows captions again on the current page and on neighbour 1.
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
    }

    @Test
    public void aspectRatioImageViewFitsTheDrawableToTheDrivingSide() {
        // Worked cases for a 600x400 drawable (3:2). With "width", an exact width of 300 gives
        // height 300*400/600=200. With "height", an exact height of 200 gives width
        // 200*600/400=300. With both flags and at most 300x300, width is the binding side, so the
        // result is again 300x200.
        String[] flags = {"width", "height", "width|height"};
        int[][] specs = {
                {MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST)},
                {MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY)},
                {MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST)}};
        for (int i = 0; i < flags.length; i++) {
            // Each view is built from an attribute set so that aspectFlags is parsed as it would
            // be from a layout.
            AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
                    Robolectric.buildAttributeSet().addAttribute(R.attr.aspectFlags, flags[i]).build());
            view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
            view.measure(specs[i][0], specs[i][1]);
            assertEquals(flags[i], 300, view.getMeasuredWidth());
            assertEquals(flags[i], 200, view.getMeasuredHeight());
        }
    }
}
