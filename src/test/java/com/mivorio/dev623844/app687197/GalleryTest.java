/*
 * Robolectric tests of the gallery grid, the image loader and BitmapDecoder. Waits for the
 * loader's worker thread go through LoaderWaits, which sleeps and idles the main looper so that
 * callbacks posted back can run. Reflection and package access reach the loader's thread and
 * cache.
 */
package com.mivorio.dev623844.app687197;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Asset path of the first photo, shared with the other test classes.
     */
    static final String PHOTO = ShareWallpaperTest.PHOTOS + "photo_1.jpg";

    static RecyclerView startGrid(Gallery109163 activity) throws InterruptedException {
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // The grid counts as ready once every visible cell has a thumbnail drawable. An empty grid
        // never counts, since the check also requires at least one child.
        LoaderWaits.until(new LoaderWaits.Condition() {
            public boolean met() {
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                return grid.getChildCount() > 0;
            }
        });
        return grid;
    }

    @Test
    public void gridShowsOneLoadedThumbnailPerPhoto() throws Exception {
        Gallery109163 activity = Robolectric.buildActivity(Gallery109163.class).setup().get();
        RecyclerView grid = startGrid(activity);
        // The grid shows one cell per photo, and there are three photos.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            // A null tag shows that ThumbnailRequest accepted each result and then cleared the
            // tag.
            assertNull(grid.getChildAt(i).findViewById(R.id.thumbnail).getTag());
        }
    }

    @Test
    public void thumbnailClickOpensPagerAtThatPhoto() throws Exception {
        Gallery109163 activity = Robolectric.buildActivity(Gallery109163.class).setup().get();
        startGrid(activity).getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery109163_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position is passed on as the index_position extra, which the pager opens at.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void imageLoaderCallsBackOnMainThreadThenServesFromCache() throws Exception {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        final BitmapDrawable[] loaded = new BitmapDrawable[1];
        final boolean[] onMain = new boolean[1];
        // The first load is not cached yet, so it returns null and reports later through the
        // callback.
        assertNull(loader.load(PHOTO, new ImageLoader.LoadCallback() {
            public void onLoaded(BitmapDrawable drawable) {
                loaded[0] = drawable;
                onMain[0] = Looper.myLooper() == getMainLooper();
            }
        }));
        LoaderWaits.until(new LoaderWaits.Condition() {
            public boolean met() {
                return loaded[0] != null;
            }
        });
        assertTrue(onMain[0]);
        // The second load comes from the cache, so it returns a drawable at once, with no callback
        // needed, and reuses the same bitmap.
        assertSame(loaded[0].getBitmap(), loader.load(PHOTO, null).getBitmap());
    }

    @Test
    public void imageLoaderServesALoadMadeAsItsWorkerFinishes() throws Exception {
        final String second = ShareWallpaperTest.PHOTOS + "photo_2.jpg";
        // The race is timing-dependent, so it is repeated 200 times with a new loader each round
        // to make it likely to occur.
        for (int i = 0; i < 200; i++) {
            final ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
            loader.load(PHOTO, null);
            // The worker caches the first photo as it finishes; the second load races its exit.
            long deadline = System.currentTimeMillis() + 5000;
            // Busy-waits without idling the looper, so the second load is issued right as the
            // worker caches the first photo and before it has settled. The loop fails after 5
            // seconds.
            while (!loader.cache.contains(PHOTO)) {
                assertTrue("the worker's bitmap is never seen", System.currentTimeMillis() < deadline);
            }
            // This load must still be picked up, whether the worker is ending or a new one starts.
            loader.load(second, null);
            LoaderWaits.until(new LoaderWaits.Condition() {
                public boolean met() {
                    return loader.cache.contains(second);
                }
            });
        }
    }

    @Test
    public void imageLoaderGivesNoCallbackForMissingAsset() throws Exception {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        final boolean[] called = new boolean[1];
        loader.load("Gallery109163/missing.jpg", new ImageLoader.LoadCallback() {
            public void onLoaded(BitmapDrawable drawable) {
                called[0] = true;
            }
        });
        // The private worker thread is read by reflection so the test can wait for it to end
        // before checking that no callback came.
        Field thread = ImageLoader.class.getDeclaredField("thread");
        thread.setAccessible(true);
        ((Thread) thread.get(loader)).join(5000);
        // Any callback the worker had posted would run during this idle, so the assertion below is
        // reliable.
        shadowOf(getMainLooper()).idle();
        assertEquals(false, called[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decoderSubsamplesOnlyImagesOverTheMaximum() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // NATIVE graphics mode makes compress and decode run real codecs, so a real 400 by 300
        // JPEG is produced.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] data = jpeg.toByteArray();

        Bitmap reduced = BitmapDecoder.decode(new ByteArrayInputStream(data), 150, 150);
        assertTrue(reduced.getWidth() <= 150 && reduced.getHeight() <= 150);
        // With a maximum of 150, the sample size is 4 and the width 100, as traced in decode.
        assertEquals(100, reduced.getWidth());
        // Limits equal to the image size leave the sample size at 1.
        Bitmap whole = BitmapDecoder.decode(new ByteArrayInputStream(data), 400, 300);
        assertEquals(400, whole.getWidth());
        assertEquals(300, whole.getHeight());
        // Three arbitrary bytes hold no image, so the bounds decode fails and null is returned.
        assertNull(BitmapDecoder.decode(new ByteArrayInputStream(new byte[] {1, 2, 3}), 150, 150));
    }
}
