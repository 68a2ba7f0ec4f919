/*
 * Robolectric tests of sharing and setting wallpaper from the grid and the pager. They cover the
 * content provider that serves assets, copying a photo to public storage with a media row, the
 * attach-data chooser, the direct fallback when nothing handles it, and the storage permission
 * rationale flow. Context menus are built as a long press would build them.
 */
package com.mivorio.dev623844.app687197;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest {

    /**
     * Provider base URI. An asset path appended to it names a single photo.
     */
    static final String PROVIDER = "content://com.mivorio.dev623844.app687197.provider.FileAssetProvider/";
    static final String PHOTOS = "Gallery109163/gallery_687197_623844_109163/";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Builds the view's context menu as a long press does and selects the item titled so. */
    static void selectContextItem(Activity activity, View view, String title) {
        // The menu is built by hand because Robolectric does not simulate a long press.
        // createContextMenu lets the registered activity fill it.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                activity.onContextItemSelected(menu.getItem(i));
                return;
            }
        }
        // Reached only when no item has the requested title.
        fail("no context menu item " + title);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Closes the stream once it has been fully read.
        in.close();
        return out.toByteArray();
    }

    private byte[] asset(String file) throws IOException {
        return read(app.getAssets().open(PHOTOS + file));
    }

    /**
     * Checks that the intent is a chooser and returns the intent it wraps.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsProviderUriThatServesThePhoto() throws Exception {
        Gallery109163 grid = Robolectric.buildActivity(Gallery109163.class).setup().get();
        // Cell 1 is the second photo, so positions are 0-based while file names are 1-based.
        selectContextItem(grid, GalleryTest.startGrid(grid).getChildAt(1), "Share");
        Intent send = chosen(shadowOf(grid).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_2.jpg"), uri);

        Gallery109163_Content pager = PagerTest.openPager(2).get();
        shadowOf(pager).clickMenuItem(R.id.share);
        Intent pagerSend = chosen(shadowOf(pager).getNextStartedActivity());
        // Pager page 2 maps to photo_3.jpg, following the same offset.
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_3.jpg"), pagerSend.getParcelableExtra(Intent.EXTRA_STREAM));
        selectContextItem(pager, PagerTest.page(pager, 2).findViewById(R.id.photo), "Share");
        // The context menu's Share on a pager page must give the same intent as the options menu's
        // Share.
        assertEquals(pagerSend.toUri(0), chosen(shadowOf(pager).getNextStartedActivity()).toUri(0));

        ContentResolver resolver = app.getContentResolver();
        // The provider reports type, name and size from the asset itself, and the stream must
        // match the asset byte for byte.
        assertEquals("image/jpeg", resolver.getType(uri));
        Cursor row = resolver.query(uri, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("photo_2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(asset("photo_2.jpg").length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        row.close();
        assertArrayEquals(asset("photo_2.jpg"), read(resolver.openInputStream(uri)));

        Uri missing = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException expected) {
            // A missing asset raises FileNotFoundException with a message naming the URI.
            assertEquals("Unable to open " + missing, expected.getMessage());
        }
    }

    @Test
    public void setAsWallpaperCopiesPhotoAndOffersItsMediaUri() throws Exception {
        // Storage permission is granted first, so the copy goes ahead without a rationale dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery109163 grid = Robolectric.buildActivity(Gallery109163.class).setup().get();
        View thumbnail = GalleryTest.startGrid(grid).getChildAt(0);
        selectContextItem(grid, thumbnail, "Set as wallpaper");

        // The copy is expected in a named folder under the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cute Squirrel Wallpaper");
        File copy = new File(folder, "wallpaper.jpg");
        assertArrayEquals(asset("photo_1.jpg"), read(new FileInputStream(copy)));
        // The media row inserted for the copy must point to the file's absolute path.
        assertEquals(copy.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
        Intent attach = chosen(shadowOf(grid).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach-data intent carries the media store URI of the new row, not a file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // A second copy gets a numbered name, so an existing wallpaper file is not overwritten.
        selectContextItem(grid, thumbnail, "Set as wallpaper");
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void withNoAppForChooserWallpaperIsSetDirectlyAndToastShowsOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no app resolves fails. This pushes the
        // code onto its fallback path.
        shadowOf(app).checkActivities(true);
        Gallery109163_Content pager = PagerTest.openPager(1).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        // The fallback sets the wallpaper directly through WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The success toast follows the wallpaper-changed broadcast. A second broadcast must not
        // show it again, so the count stays 1.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void permissionRationaleThenGrantCarriesOnWithSamePhoto() throws Exception {
        // With a rationale required, the request first shows a dialog instead of asking right
        // away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery109163 grid = Robolectric.buildActivity(Gallery109163.class).setup().get();
        selectContextItem(grid, GalleryTest.startGrid(grid).getChildAt(2), "Set as wallpaper");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the dialog sends the permission request with request code 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivering the grant directly simulates the user's answer. The pending photo from cell 2
        // must then be copied.
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        File copy = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cute Squirrel Wallpaper"), "wallpaper.jpg");
        // Cell 2 is photo_3.jpg, which shows the photo chosen before the dialog was remembered.
        assertArrayEquals(asset("photo_3.jpg"), read(new FileInputStream(copy)));
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(grid).getNextStartedActivity()).getAction());
    }
}
