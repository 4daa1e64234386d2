/*
 * Runs one activity at a fixed 360x640 dp xhdpi screen with native graphics, so drawing produces
 * real pixels. It lets the main looper go idle, then draws the decor view into an ARGB_8888 bitmap
 * and saves it. As a test it asserts nothing, so it fails only if the activity cannot be resolved,
 * built, drawn or written.
 */
package com.vellatec.livemap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way a launcher does (README): the manifest's launcher activity, or the one
 * named by -Dactivity=..., writes a PNG of its screen (-Dpng=..., default target/screen.png) and
 * prints its title.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name.startsWith(".") ? context.getPackageName() + name : name);
        // An unknown class throws ClassNotFoundException, and a class that is not an Activity
        // throws ClassCastException. With an empty name and no launcher activity,
        // getLaunchIntentForPackage gives null and this line throws NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (type == com.vellatec.livemap.Area.Map.class) { // its elevations come from the stand-in service
            // commit() writes synchronously, so the URL is stored before the activity is built.
            context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("elevation_url", elevation.ElevationServer.start()).commit();
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs main-thread work that is still pending, such as posted callbacks, so the screen is
        // drawn after it has settled.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // setup has already laid out the decor view, so its size follows the configured
        // qualifiers; for example, 360 dp at xhdpi density 2 gives a width of 720 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/screen.png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getTitle());
    }
}
