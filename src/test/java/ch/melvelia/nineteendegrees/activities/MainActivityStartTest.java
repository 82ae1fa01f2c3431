/*
 * Checks two parts of MainActivity's start: the map viewport's round trip through the stored user
 * record, and the network spinner while the first content request is still open. Each test builds
 * its own controller into the field. tearDown closes whichever controller was built last and
 * clears the backend URL property, so the setting does not carry into other tests. readyMap is the
 * shared wait: it polls, drawing the map into a throwaway bitmap each round, until the map reports
 * ready or Waiter's 15 second limit fails the test.
 */
package ch.melvelia.nineteendegrees.activities;

import static ch.melvelia.nineteendegrees.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import ch.melvelia.core.eventBus.SMNotificationCenter;
import ch.melvelia.map.MapView;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.User;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.views.loading.NetworkSpinner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        System.clearProperty("backend.url");
    }

    /**
     * Every call allocates a fresh ARGB_8888 bitmap of the map's current size, so each poll draws
     * the map off screen.
     */
    private static void draw(MapView map) {
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private MapView readyMap() {
        MapView map = controller.get().findViewById(R.id.map);
        waitFor("the map", () -> {
            draw(map);
            return map.isReady();
        });
        return map;
    }

    private static void assertCenter(float x, float y, MapView map) {
        assertEquals(x, map.getCenter().x, 0.01f);
        assertEquals(y, map.getCenter().y, 0.01f);
    }

    @Test
    public void theMapStartsAtTheViewportOfTheUserRecordAndSavesItOnPause() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MapView map = readyMap();
        assertEquals(0.15f, map.getScale(), 0.001f);
        assertCenter(3500, 2700, map);

        // The viewport changes in memory only. The assertions that follow expect pausing and
        // destroying the screen to write scale 0.5 into the user record, and the second start to
        // read back that scale with centre (2000, 1500).
        map.setScaleAndCenter(0.5f, new PointF(2000, 1500));
        draw(map);
        NetworkSpinner spinner = controller.get().findViewById(R.id.swipe_refresh_layout);
        controller.pause().stop().destroy();
        // the closed screen's spinner has left the network bus
        assertFalse(SMNotificationCenter.unregisterOnNetworkEventBus(spinner));
        User user = MelveliaRealmManager.getInstance().getNewRealmReader().getUser(MelveliaRealmManager.getInstance().getUIRealm());
        assertEquals(0.5f, user.getScale(), 0.001f);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        map = readyMap();
        assertEquals(0.5f, map.getScale(), 0.001f);
        assertCenter(2000, 1500, map);
    }

    @Test
    public void theSpinnerTurnsWhileTheContentIsLoading() throws Exception {
        // Port 0 asks for a free port, and the backlog of 1 holds a single pending connection.
        // accept below blocks the test thread until the app's first request arrives, and no answer
        // is sent until the spinner is seen turning.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("backend.url", "http://127.0.0.1:" + server.getLocalPort() + "/api/");
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            NetworkSpinner spinner = controller.get().findViewById(R.id.swipe_refresh_layout);
            try (Socket request = server.accept()) {
                waitFor("the spinner", spinner::isRefreshing);
                OutputStream out = request.getOutputStream();
                // This is a complete response: Content-Length 2 matches the two bytes of the empty
                // JSON object, and Connection: close ends the exchange, so the request can finish.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 2\r\n"
                        + "Connection: close\r\n\r\n{}").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                waitFor("the spinner to stop", () -> !spinner.isRefreshing());
            }
        }
        assertFalse(controller.get().isFinishing());
    }
}
