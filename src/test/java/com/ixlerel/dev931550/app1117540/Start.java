/*
 * Launches the app's launcher activity, waits for the grid's thumbnails to load, then renders the
 * whole window to a PNG and prints the title and thumbnail count. Drawing must come after the
 * wait, or the image would show empty grid cells.
 */
package com.ixlerel.dev931550.app1117540;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would, under Robolectric, and draws its window to
 * target/screen.png. Run only by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // If the app declares no launcher activity this is null, and the next statement throws a
        // NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() carries the activity through create, start, resume and visible, so its views are
        // laid out and sized before they are drawn.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ViewGroup grid = activity.findViewById(R.id.recycler);
        // An empty grid passes at once, since zero shown equals zero children.
        PhotoIndexTest.waitFor(() -> shown(grid) == grid.getChildCount());
        View window = activity.getWindow().getDecorView();
        // If the decor view was never measured, its width or height is zero, and createBitmap
        // throws.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality value has no effect for PNG, which is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + shown(grid));
    }

    /**
     * Each grid child must hold an ImageView with id thumbnail; otherwise the cast or the
     * getDrawable call fails.
     */
    private static int shown(ViewGroup grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown += ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null ? 1 : 0;
        }
        return shown;
    }
}
