/*
 * Robolectric tests of the photo pager. They cover opening at an index, page texts and photos,
 * swiping, the captions toggle across live pages and recreation, and Up handling. Pages are
 * fetched through the pager adapter, and photo loads are awaited with LoaderWaits.
 */
package com.mivorio.dev623844.app687197;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    /**
     * setup takes the activity through create, start and resume. The following idle lets the pager
     * attach its pages.
     */
    static ActivityController<Gallery109163_Content> openPager(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery109163_Content.class);
        intent.putExtra("index_position", index);
        ActivityController<Gallery109163_Content> controller = Robolectric.buildActivity(Gallery109163_Content.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    static View page(Gallery109163_Content activity, int position) {
        // instantiateItem is used to fetch the fragment for a position. The tests rely on it
        // returning the page that already exists.
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, position)).getView();
    }

    /**
     * Waits until each listed page shows a photo drawable.
     */
    static void awaitPhotos(final Gallery109163_Content activity, final int... positions) throws InterruptedException {
        LoaderWaits.until(new LoaderWaits.Condition() {
            public boolean met() {
                for (int position : positions) {
                    if (((ImageView) page(activity, position).findViewById(R.id.photo)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static int captionVisibility(Gallery109163_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void opensAtIndexWithTitleCaptionAndPhotoThenSwipes() throws Exception {
        Gallery109163_Content activity = openPager(1).get();
        // The index_position extra decides the first page shown.
        assertEquals(1, activity.viewPager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals("Green", text(page, R.id.photo_title));
        assertEquals("A green photo", text(page, R.id.photo_caption));
        awaitPhotos(activity, 1);

        // Selecting page 2 and idling is enough for its title and photo to appear.
        activity.viewPager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        assertEquals("Blue", text(page(activity, 2), R.id.photo_title));
        awaitPhotos(activity, 2);
    }

    @Test
    public void captionsToggleReachesLivePagesAndSurvivesRecreation() throws Exception {
        ActivityController<Gallery109163_Content> controller = openPager(1);
        // All three pages are live at once here, so the toggle must reach each of them, not only
        // the current one.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, captionVisibility(controller.get(), position));
        }

        // After recreation, the hidden state must come back from each page's saved arguments, as
        // setCaptionsVisible stores it there.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        Gallery109163_Content recreated = controller.get();
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, captionVisibility(recreated, position));
        }
        // Restored pages have no loader passed in, so this checks that each page builds its own
        // and still loads its photo.
        awaitPhotos(recreated, 0, 1, 2);

        // Toggling again shows the captions on the restored pages.
        shadowOf(recreated).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(recreated, 0));
        assertEquals(View.VISIBLE, captionVisibility(recreated, 1));
    }

    @Test
    public void pinnedThemeShowsUpAndUpClosesThePager() {
        Gallery109163_Content activity = openPager(0).get();
        // The pager uses the pinned style and shows Up, which OptionsMenuHandler turns into
        // finish.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
        ActionBar actionBar = activity.getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
