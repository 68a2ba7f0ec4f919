/*
 * Robolectric tests of the base screens. They use a dashboard subclass whose hooks are set through
 * static fields before each start, and the launcher screen. The tests cover theme, title, position
 * lookup, action bar hiding, feature locking, the share menu item, and the list's layout manager
 * and detach behaviour.
 */
package com.mivorio.dev623844.app687197;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {

    /** A dashboard screen whose hooks each test sets before it starts. */
    public static class Dashboard extends DashboardActivity {
        /**
         * Static, because onCreate reads the hooks before a test could reach the instance. Each
         * test sets all three through startDashboard, so none leaks from an earlier test.
         */
        static boolean hideActionBar;
        static String feature = "none";
        static String[] classes = {"Gallery109163", "BaseClassesTest$Dashboard"};

        @Override
        public String[] getActivityClasses() {
            return classes;
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected boolean isFeatureEnabled() {
            return new FeatureFlags().isEnabled(this, feature);
        }

        @Override
        protected boolean shouldHideActionBar() {
            return hideActionBar;
        }

        @Override
        protected boolean shouldShowAd() {
            return true;
        }
    }

    /**
     * Hooks are assigned before the activity is built, since setup runs onCreate, which reads
     * them.
     */
    private static Dashboard startDashboard(boolean hideActionBar, String feature, String... classes) {
        Dashboard.hideActionBar = hideActionBar;
        Dashboard.feature = feature;
        Dashboard.classes = classes;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Idling the main looper runs any work posted during setup before the test asserts.
        shadowOf(getMainLooper()).idle();
        return dashboard;
    }

    @Test
    public void launcherOpensInItsThemeWithItsTitle() {
        Gallery109163 grid = Robolectric.buildActivity(Gallery109163.class).setup().get();
        // The launcher keeps the base style and is expected to resolve to position 0 without
        // closing itself.
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, grid.getThemeResId());
        assertEquals("Gallery", grid.getTitle().toString());
        assertEquals(0, grid.configId);
        assertFalse(grid.isFinishing());
    }

    @Test
    public void dashboardShareStartsTheAppShareChooser() {
        Dashboard dashboard = startDashboard(false, "none", "Gallery109163");
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // Intents are compared by their URI form because Intent does not implement value equality.
        assertEquals(ShareIntents.create(dashboard).toUri(0), chooser.toUri(0));
        Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=com.mivorio.dev623844.app687197"));
    }

    @Test
    public void dashboardHidesBarOrFindsItsIndex() {
        assertFalse(startDashboard(true, "none", "Gallery109163").getSupportActionBar().isShowing());

        // Listed second, so the expected index is 1. Unlisted gives -1, the same rule
        // resolveConfigId applies.
        Dashboard listed = startDashboard(false, "none", "Gallery109163", "BaseClassesTest$Dashboard");
        assertTrue(listed.getSupportActionBar().isShowing());
        assertEquals(1, listed.selectedIndex);
        assertEquals(-1, startDashboard(false, "none", "Gallery109163").selectedIndex);
    }

    @Test
    public void lockedFeatureClosesTheScreen() {
        // Any feature other than "none" is locked, so the screen finishes right after onCreate.
        assertTrue(startDashboard(false, "premium", "Gallery109163").isFinishing());
    }

    @Test
    public void dashboardListIsDetachingColumnGrid() {
        Dashboard dashboard = startDashboard(false, "none", "Gallery109163");
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler);
        assertTrue(list instanceof DetachingRecyclerView);
        assertTrue(list.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // Setting an adapter and then removing the list from its parent checks that the detaching
        // list drops its adapter.
        list.setAdapter(new Gallery109163.GalleryAdapter(dashboard, 100, null));
        ((ViewGroup) list.getParent()).removeView(list);
        assertNull(list.getAdapter());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void tabletHeldSidewaysGetsMoreColumns() {
        RecyclerView list = (RecyclerView) startDashboard(false, "none", "Gallery109163").findViewById(R.id.recycler);
        // At 1280 dp wide in landscape on a tablet, the grid is expected to use 5 columns instead
        // of the 3 it starts with.
        assertEquals(5, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }
}
