/*
 * Abstract base activity whose onCreate either hides the action bar or finds this class's position
 * in getActivityClasses(), then may place a content ad and always notifies AdManager. Subclasses
 * choose both behaviours through shouldHideActionBar and shouldShowAd. The options menu inflates a
 * menu resource and adds a share item that is always shown. Share opens a share intent; other
 * items go to OptionsMenuHandler first and then to the superclass. onDestroy drops the header
 * image's drawables.
 */
package com.mivorio.dev623844.app687197;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

  private ImageView headerImage;
  /**
   * -1 means not found; otherwise this class's position in getActivityClasses().
   */
  int selectedIndex = -1;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (shouldHideActionBar()) {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
    } else {
      // The search runs only while no index is set; if no entry matches, selectedIndex stays -1.
      if (selectedIndex == -1) {
        // Find the position of this activity among the listed activity classes
        String[] classNames = getActivityClasses();
        String className = getClass().getName();
        String classPrefix = getPackageName() + ".";
        int length = classNames.length;
        int i = 0;
        while (i < length) {
          // Entries are class names relative to the package, so package "com.x" with entry "Main"
          // matches class "com.x.Main".
          if (className.equals(classPrefix + classNames[i])) {
            selectedIndex = i;
            break;
          }
          ++i;
        }
      }
    }

    if (shouldShowAd()) {
      // The layout must contain contentAdLayout as a LinearLayout, or the cast fails.
      LinearLayout adHoster = (LinearLayout) findViewById(R.id.contentAdLayout);
      AdManager.showContentAd(this, adHoster);
    }

    // Called whether or not an ad was shown.
    AdManager.onActivityCreated();
 }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    if (inflater != null) {
      inflater.inflate(R.menu.dashboard_options_menu, menu);
    }

    // Always add the Share button
    MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
    // MenuItem.add may return null here, so the item is configured only when it exists.
    if (shareMenuItem != null) {
      shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (headerImage != null) {
      // release memory of the image
      headerImage.setImageDrawable(null);
      // Clears the background as well as the image so neither drawable stays referenced.
      headerImage.setBackgroundDrawable(null);
      headerImage = null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.share:
        this.startActivity(ShareIntents.create(this));
        return true;

      default:
        // Items not handled by OptionsMenuHandler fall through to the superclass.
        if (OptionsMenuHandler.handle(this, item)) {
          return true;
        }

        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  protected abstract boolean shouldHideActionBar();

  protected abstract boolean shouldShowAd();
}
