/*
 * Starts the app against the stub backend as a user would see it and saves one screenshot, in a
 * fixed phone screen configuration with native graphics so that drawing produces real pixels. The
 * backend URL goes into a system property before setup, so the activity started next reaches the
 * stub. The test then polls, and each round draws the whole window into one bitmap and checks
 * whether the content has loaded. Once it has, the test idles a little longer and draws a final
 * time before writing the PNG.
 */
package ch.melvelia.nineteendegrees;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.StubBackend;
import ch.melvelia.map.MapView;
import ch.melvelia.map.PinStore;
import ch.melvelia.nineteendegrees.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stub backend, points the app at it, starts MainActivity
 * under Robolectric, runs the main looper until the content has loaded and writes a PNG of the
 * window to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend backend = new StubBackend();
        System.setProperty("backend.url", backend.getBaseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View window = activity.getWindow().getDecorView();
        // The bitmap is sized once from the laid-out decor view, and every draw below reuses it.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Waiter.waitFor("the content on the map", () -> {
            window.draw(new Canvas(bitmap));
            return loaded(activity);
        });
        // Another half second of looper time and real time lets late work settle before the final
        // frame is drawn.
        Waiter.idle(500);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        controller.pause().stop().destroy();
        backend.stop();
    }

    private static boolean loaded(MainActivity activity) {
        MapView map = activity.findViewById(R.id.map);
        return map.isReady() && PinStore.getInstance().getPin(1) != null && PinStore.getInstance().getPin(1).getViewCoord() != null;
    }
}
