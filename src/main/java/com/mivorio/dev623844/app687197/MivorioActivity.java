/*
 * Base screen that fixes the order of setup in onCreate. It sets the theme, lets the subclass
 * supply the layout and title, may add an ad banner, and finally closes the screen when its
 * feature is off. Subclasses fill in the abstract hooks; the menu's Up item is routed through
 * OptionsMenuHandler.
 */
package com.mivorio.dev623844.app687197;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the screen's style, shows its content layout and title,
 * adds its ad banner, and closes a screen whose feature is not enabled.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * The app's screens, each relative to the package.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract boolean isFeatureEnabled();

    protected abstract void setContentLayout();

    protected boolean shouldShowAds() {
        return true;
    }

    protected boolean isContentActivity() {
        return false;
    }

    protected int getActivityStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void addAdBanner() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before any layout is inflated, or the
        // window would not use it.
        setTheme(getActivityStyle());
        super.onCreate(savedInstanceState);
        setContentLayout();
        setTitle(getActivityTitle());
        if (shouldShowAds()) {
            addAdBanner();
        }
        // The check comes last, so a locked screen still builds its layout and then finishes. The
        // tests expect isFinishing to be true for a locked feature.
        if (!isFeatureEnabled()) {
            finish();
        }
    }

    /**
     * A content activity shows Up in its action bar.
     */
    protected void setupActivity() {
        // The action bar can be null when the theme provides none, so it is checked before use.
        ActionBar actionBar = getSupportActionBar();
        if (isContentActivity() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled first. Any other item falls through to the framework.
        if (OptionsMenuHandler.handle(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class FeatureFlags {
        /**
         * "none" names no gated feature. Any other feature needs a purchase that this app has no
         * way to make, so it stays locked.
         */
        public boolean isEnabled(Context context, String feature) {
            return "none".equals(feature);
        }
    }
}
