/*
 * Shows bundled photo assets in a swipeable pager, built from parallel string arrays of file
 * names, titles and captions, and lets the user toggle captions, share the current photo or set it
 * as wallpaper. The adapter makes one viewer fragment per entry and keeps weak references so a
 * caption toggle can reach pages other than the current one. A single caption flag survives
 * recreation through the saved bundle and is pushed to pages as they scroll or are selected. The
 * wallpaper path runs through a storage-permission check, copies the asset to public storage and
 * offers an attach-data chooser, with direct wallpaper writes as a fallback.
 */
package com.mivorio.dev623844.app687197;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery109163_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;

    int selectedIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Worked out once when the activity object is built, and then gates the options item, the
     * context item and setWallpaper.
     */
    private boolean wallpaperEnabled = !ShareIntents.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private int permissionRequestCode;
    /**
     * Final so the same instance registered in onCreate is the one unregistered in onDestroy.
     */
    private final android.content.BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on IOException or when the
     * receiver reports the change, so only this app's own direct sets raise the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled but is overwritten from the "CaptionState" bundle key in
     * onCreate and onRestoreInstanceState; new fragments read it when getItem builds them.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Static, so one flag set is shared by every instance of this activity.
     */
    private static MivorioActivity.FeatureFlags featureFlags = new MivorioActivity.FeatureFlags();
    /**
     * Stays null until onCreate, which creates it before the adapter is attached, so every
     * fragment built by getItem receives a live loader.
     */
    private ImageLoader imageLoader = null;


    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery109163_activity_title);
    }

    @Override
    protected final boolean isFeatureEnabled() {
        return featureFlags.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean isContentActivity() {
        return true;
    }

    /**
     * Feeds the pager one PhotoViewerFragment per photo entry and tracks the live fragment at each
     * position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps a position to the last fragment instantiated there; weak so this map never keeps a
         * destroyed fragment alive, and a cleared entry simply yields null from get().
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager p_fm) {
            super(p_fm);
        }

        @Override
        public final int getCount() {
            android.content.res.Resources resources = getResources();
            // The page count is the length of the file array alone; the titles and captions arrays
            // are indexed by the same position, so each must be at least this long.
            return resources.getStringArray(R.array.Gallery109163_photo_files).length;
        }

        @Override
        public final Fragment getItem(int p_position) {
            PhotoViewerFragment fragment = null;
            final android.content.res.Resources resources = getResources();
            if (resources != null) {
                final String[] photos = resources.getStringArray(R.array.Gallery109163_photo_files);
                final String[] titles = resources.getStringArray(R.array.Gallery109163_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Gallery109163_photo_captions);
                // If any array is missing the page gets a null fragment.
                if (photos != null && titles != null && captions != null) {
                    // The prefix matches getPhotoAssetPath, so the viewer and the share and
                    // wallpaper paths address the same asset; captionState is read here, so a
                    // newly built page starts with the current setting.
                    fragment = PhotoViewerFragment.newInstance("Gallery109163/gallery_687197_623844_109163/" + photos[p_position], titles[p_position], captions[p_position], captionState, imageLoader);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup p_container, int p_position) {
            // FragmentStatePagerAdapter hands back the fragment it already holds for this position
            // and only calls getItem when none exists, which is what lets applyCaptionState use
            // this method as a lookup.
            PhotoViewerFragment fr = (PhotoViewerFragment)super.instantiateItem(p_container, p_position);
            if (fr != null) {
                WeakReference<Fragment> ref = fragmentRefs.get(p_position);
                if (ref != null) {
                    // Any older reference for this slot is cleared before it is replaced.
                    ref.clear();
                }
                fragmentRefs.put(p_position, new WeakReference<Fragment>(fr));
            }
            return fr;
        }

        @Override
        public final void destroyItem(ViewGroup p_container, int p_position, Object p_object) {
            super.destroyItem(p_container, p_position, p_object);
            // Once super has removed the fragment, its slot is cleared so the caption loop in
            // onOptionsItemSelected skips it.
            WeakReference<Fragment> ref = fragmentRefs.get(p_position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int p_position) {
    }

    @Override
    public final void onPageScrolled(int p_position, float p_positionOffset, int p_positionOffsetPixels) {
        // While dragging, both the page at p_position and the page coming in from the right get
        // the current caption state without animation; an out-of-range p_position+1 is filtered by
        // applyCaptionState.
        applyCaptionState(p_position, captionState, false);
        applyCaptionState(p_position+1, captionState, false);
    }

    @Override
    public final void onPageSelected(int p_position) {
        viewPager.currentView = null;
        applyCaptionState(p_position, captionState, false);
    }

    private void applyCaptionState(int p_position, boolean p_captionState, boolean p_animate) {
        // Bounds guard, e.g. with 5 photos, scrolling on the last page (4) also asks for position
        // 5, which is skipped here.
        if (p_position >= 0 && p_position < pagerAdapter.getCount()) {
            // Goes through instantiateItem rather than the weak-reference map, so a page the
            // adapter does not yet hold is built first.
            PhotoViewerFragment fr = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, p_position);
            if (fr != null) {
                fr.setCaptionsVisible(p_captionState, p_animate);
            }
        }
    }

    @Override
    protected final int getActivityStyle() {
        // Swaps the two unpinned detail styles for their pinned counterparts; any other style id
        // passes through unchanged.
        int styleId = super.getActivityStyle();
        if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleId = R.style.DetailOverrides_PinnedNoImage;
        }

        return styleId;
    }

    @Override
    public final void addAdBanner() {
        super.addAdBanner();
        AdManager.addBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        // A saved bundle without the key falls back to true; a fresh start uses captionsEnabled.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        imageLoader = ImageLoader.create(this);
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // A 16dp gap between pages converted to pixels, e.g. 32 px at a display density of 2.0.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached after the adapter so page callbacks always have an adapter to
        // query.
        viewPager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            // -1 means the extra was absent, leaving the pager on page 0; otherwise it jumps there
            // without a smooth scroll.
            if (position != -1) {
                viewPager.setCurrentItem(position, false);
            }
        }

        AdManager.addBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu p_menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, p_menu);
        if (p_menu != null) {
            // Items for disabled features are removed from the inflated menu; share is added in
            // code and always shown in the action bar.
            if (!captionsEnabled) {
                p_menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                p_menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if(shareEnabled) {
            MenuItem shareItem = p_menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(p_menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem p_item) {
        boolean handled = true;
        switch (p_item.getItemId()) {
            case R.id.set_as_wallpaper:
                // Wallpaper goes through the permission check first; setWallpaper runs from there
                // once access is granted.
                requestStoragePermission();
                break;
            case R.id.captions:
                // Flips the shared flag; the current page animates the change and the loop below
                // updates every other live page instantly.
                captionState = !captionState;
                int currPos = viewPager.getCurrentItem();
                applyCaptionState(currPos, captionState, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // A missing or cleared reference leaves fragment null, covering pages never
                    // built, destroyed or collected.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment f = (PhotoViewerFragment)fragment;
                    // The current page is skipped because applyCaptionState already updated it
                    // with animation.
                    if (i != currPos && f != null) {
                        f.setCaptionsVisible(captionState, false);
                    }
                }
                break;
            case R.id.share:
                startActivity(createShareIntent(viewPager.getCurrentItem()));
                break;
            default:
                handled = super.onOptionsItemSelected(p_item);
                break;
        }
        return handled;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key onSaveInstanceState writes, defaulting to true when it is absent.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Items are told apart by group id (1 wallpaper, 3 share) while every item id is 0, so
            // onContextItemSelected switches on getGroupId.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
      }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = viewPager.getCurrentItem();
        if (position != -1) {
            // Groups other than 1, 2 and 3 fall through to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestStoragePermission();
                    }
                    return true;
                case 2:
                    // Group 2 is consumed with no action; no item in group 2 is added in
                    // onCreateContextMenu.
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Sets the photo at p_index as wallpaper, preferring a system chooser that takes a media-store
     * URI and writing the asset bytes straight to WallpaperManager when that cannot be used.
     */
    private void setWallpaper(int p_index) {
        if (wallpaperEnabled) {
            // From Gingerbread on, or when WallpaperSupport asks for it, the attach-data chooser
            // is used; older builds take the direct branch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useAttachIntent()) {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoAssetPath(p_index);
                    if (assetPath != "") {
                        // The asset is copied to public storage first because the chooser needs a
                        // file it can reach through the media store.
                        Uri copyUri = copyPhotoToStorage(p_index, wallpaperEnabled);
                        File copyFile = new File(copyUri.getPath());
                        String path = copyFile.getAbsolutePath();
                        // Looks up an existing media-store row whose _data column equals the
                        // copied file's absolute path.
                        android.database.Cursor cur = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{path}, null);
                        Uri uri = null;
                        if (cur != null && cur.moveToFirst()) {
                            int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                            // Reuses that row, e.g. id 42 becomes the images URI with "/42"
                            // appended.
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (copyFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, path);
                            // No row yet, so one is inserted for the copied file to obtain a
                            // content URI.
                            uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cur != null) {
                            cur.close();
                        }
                        if (uri != null) {
                            // ACTION_ATTACH_DATA with an image MIME type is the system "set as"
                            // request; read and write grants let the receiving app open the URI.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooserIntent);
                                return;
                            } catch (android.content.ActivityNotFoundException anfe) {
                                // When no activity handles the chooser, the Set-As fallback is
                                // tried before writing the wallpaper directly.
                                if (WallpaperSupport.isSetAsAvailable()) {
                                    WallpaperSupport.showSetAsFallback(this);
                                    return;
                                }
                                // No activity can take the image, so set the wallpaper directly
                                try {
                                    if (assetPath != "") {
                                        // Marked pending before the write so the wallpaper-changed
                                        // broadcast that follows shows the success toast.
                                        wallpaperPending = true;
                                        java.io.InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                                        android.app.WallpaperManager wpMgr = android.app.WallpaperManager.getInstance(this);
                                        try {
                                            wpMgr.setStream(wallpaperStream);
                                        } finally {
                                            // The asset stream is closed even when setStream
                                            // throws.
                                            wallpaperStream.close();
                                        }
                                    }
                                } catch (java.io.IOException ioe) {
                                    // Cleared on failure so a later wallpaper change from
                                    // elsewhere does not report success.
                                    wallpaperPending = false;
                                    android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
            else {
                // Set the wallpaper directly when running below Gingerbread
                try {
                    // Direct write used on older builds: the asset stream goes straight to
                    // WallpaperManager with no copy to storage.
                    String assetPath = getPhotoAssetPath(p_index);
                    if (assetPath != "") {
                        wallpaperPending = true;
                        java.io.InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                        android.app.WallpaperManager wpMgr = android.app.WallpaperManager.getInstance(this);
                        try {
                            wpMgr.setStream(wallpaperStream);
                        } finally {
                            wallpaperStream.close();
                        }
                    }
                } catch (java.io.IOException ioe) {
                    wallpaperPending = false;
                    android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns the asset-relative path for p_index, or "" when the index is out of range or the
     * array entry is empty; e.g. index 0 with entry "a.jpg" gives the gallery prefix plus "a.jpg".
     */
    private String getPhotoAssetPath(int p_index) {
        String photoPath = "";
        android.content.res.Resources resources = getResources();
        String[] photoAssets = resources.getStringArray(R.array.Gallery109163_photo_files);
        if (p_index >= 0 && p_index < photoAssets.length && !photoAssets[p_index].isEmpty()) {
            photoPath = "Gallery109163/gallery_687197_623844_109163/" + photoAssets[p_index];
        }
        return photoPath;
    }

    private Uri copyPhotoToStorage(int p_index, boolean p_isWallpaper) {
        Uri uri = null;
        String photoAsset = getPhotoAssetPath(p_index);
        if (photoAsset != "") {
            uri = Uri.parse(photoAsset);
        }
        if (uri == null) {
            return null;
        }
        // The last segment of the asset path is the bare file name, e.g. "a.jpg".
        String fileName = uri.getLastPathSegment();
        String filePrefix = fileName;
        // The suffix keeps its dot, so "a.jpg" gives ".jpg".
        String fileSuffix = fileName.substring(fileName.lastIndexOf("."));
        if (p_isWallpaper) {
            if (fileName != null && !("".equals(fileName))) {
                // Wallpaper copies are named "wallpaper" plus the original suffix, e.g.
                // "wallpaper.jpg".
                filePrefix = "wallpaper";
                fileSuffix = fileName.substring(fileName.lastIndexOf("."));
            } else {
                filePrefix = "wallpaper";
                fileSuffix = ".jpg";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                filePrefix = "image";
                fileSuffix = ".jpg";
            }
        }
        File photoDir;
        // From Froyo on, the public pictures directory comes from the platform; older builds build
        // the same path under the external storage root by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Squirrel Wallpaper");
        } else {
            photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Squirrel Wallpaper");
        }
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        String photoDirPath = photoDir.getAbsolutePath();
        if (photoDirPath != null) {
            photoDirPath = uniqueFileUri(photoDirPath, filePrefix, fileSuffix);
        }

        File file = null;
        if (photoDirPath != null) {
            // The URI string is parsed back so its path can name the destination File.
            uri = Uri.parse(photoDirPath);
            if (uri != null) {
                file = new File(uri.getPath());
            }
        } else {
            uri = null;
        }

        if (file != null) {
            try {
                // openFd gives a descriptor for the bundled asset, which copyAssetToFile streams
                // into the new file.
                android.content.res.AssetFileDescriptor assetFd = getResources().getAssets().openFd(photoAsset);
                copyAssetToFile(assetFd, file);
                // The scan broadcast lets the media store pick up the new file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (IOException ioe) {
                ioe.printStackTrace();
                // A partly written file is deleted and a toast shown; the URI is still returned.
                file.delete();
                android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
            }
        }
        return uri;
    }

    // Returns a file:// URI for a name not yet taken in the given folder
    private static String uniqueFileUri(String parent, String name, String suffix) {
        String fileName = name + suffix;
        File newFile = new File(parent, fileName);
        // Tries name, then name1, name2 and so on; e.g. with wallpaper.jpg and wallpaper1.jpg
        // present it returns the URI for wallpaper2.jpg.
        for (int i = 1; newFile.exists(); i++)
        {
            fileName = name + i + suffix;
            newFile = new File(parent, fileName);
        }
        return "file://" + parent + File.separator + fileName;
    }

    /**
     * Streams the asset into destinationFile in 8 KB chunks, rethrowing any read, write or close
     * failure to the caller.
     */
    private static void copyAssetToFile(android.content.res.AssetFileDescriptor assetDescriptor, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int read;
            // read returns -1 at end of stream, and only the bytes actually read are written, so a
            // short final chunk is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Builds a chooser around an ACTION_SEND image intent whose stream is a content URI under the
     * app's FileAssetProvider authority, with the asset path appended; returns null when sharing
     * is off or the index has no asset.
     */
    private Intent createShareIntent(int p_index) {
        if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String assetPath = getPhotoAssetPath(p_index);
                if (assetPath != "") {
                    Uri uri = Uri.parse("content://com.mivorio.dev623844.app687197.provider.FileAssetProvider/" + assetPath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /*
     * Ensure permissions are granted
     */
    private void requestStoragePermission() {
        // Request code 2 is the value onRequestPermissionsResult matches to resume the wallpaper
        // flow.
        permissionRequestCode = 2;
        // With the permission already held, the wallpaper is set at once; otherwise either a
        // rationale dialog or the system request comes first.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            // Only the positive button asks the system for the permission; cancel
                            // just closes the dialog.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery109163_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                        }
                    }
                };
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener);
                AlertDialog alert = builder.create();
                alert.show();
            }
            else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else {
            // Permission is granted
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the request code used by requestStoragePermission; on a grant the wallpaper
            // is set for the page shown now, and a denial does nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    setWallpaper(viewPager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Listens for the system wallpaper-changed broadcast and shows the success toast only when a
     * direct set from this activity is pending.
     */
    private final class WallpaperChangedReceiver extends android.content.BroadcastReceiver {

        @Override
        public final void onReceive(android.content.Context p_context, android.content.Intent p_intent) {
            if (wallpaperPending) {
                android.widget.Toast.makeText(p_context, R.string.wallpaper_set_successfully, android.widget.Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
