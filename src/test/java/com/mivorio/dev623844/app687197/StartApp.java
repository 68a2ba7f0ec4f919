/*
 * Launches the app's launcher activity under Robolectric and renders its window to a PNG file. The
 * package manager's launch intent names the activity class, which is loaded by reflection and
 * driven through its lifecycle. That activity is handed to GalleryTest.startGrid, and the returned
 * grid's child count is printed. The picture is drawn only after setup, when the window has a
 * size.
 */
package com.mivorio.dev623844.app687197;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host as a device would: `mvn -q test -Dtest=StartApp`. Prints the launcher
 * screen's title and thumbnail count, and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives null when the manifest declares no launcher activity, so the next line would then
        // fail with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, and the last step attaches
        // the window so its decor view gets laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The cast fails unless the launcher activity is a Gallery109163.
        RecyclerView grid = GalleryTest.startGrid((Gallery109163) activity);
        System.out.println("Title: " + activity.getTitle());
        // Counts only the child views the RecyclerView has attached, not the adapter's item count.
        System.out.println("Thumbnails shown: " + grid.getChildCount());

        View window = activity.getWindow().getDecorView();
        // createBitmap throws if the width or height is zero, which happens when the view was
        // never laid out.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because of the NATIVE graphics mode on the class.
        window.draw(new Canvas(picture));
        FileOutputStream out = new FileOutputStream("target/start.png");
        // PNG is lossless, so the quality value of 100 is ignored.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: target/start.png");
    }
}
