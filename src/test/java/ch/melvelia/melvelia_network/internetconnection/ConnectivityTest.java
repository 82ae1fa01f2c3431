/*
 * Checks that a request made while offline is held and then sent once connectivity returns, with
 * MainActivity running against a StubBackend. setConnected replaces the shadowed
 * ConnectivityManager's active network and broadcasts the change, so registered receivers react to
 * it.
 */
package ch.melvelia.melvelia_network.internetconnection;

import static ch.melvelia.nineteendegrees.Waiter.idle;
import static ch.melvelia.nineteendegrees.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import backend.StubBackend;
import ch.melvelia.nineteendegrees.StubBackends;
import ch.melvelia.nineteendegrees.activities.MainActivity;
import ch.melvelia.nineteendegrees.net.MelveliaRequestFactory;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    private static void setConnected(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo stands for online; a null active network stands for
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs queued work for 200 ms so the broadcast is handled before the test goes on.
        idle(200);
    }

    @Test
    public void offlineRequestsWaitUntilTheConnectionIsBack() {
        StubBackend backend = StubBackends.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the activity's first contents request so that it does not mix with the counts
        // checked later.
        waitFor("the content", () -> backend.getRequestCount("contents") == 1);

        setConnected(false);
        // Requests the measurements of the POI with id 4, read from the UI realm; the test expects
        // this to reach the backend as contents/4.
        MelveliaRequestFactory.getInstance().getAllMeasurements(MelveliaRealmManager.getInstance().getNewRealmReader()
                .getPoiWithId(4, MelveliaRealmManager.getInstance().getUIRealm()));
        idle(1000);
        // After a second of idle time while offline, nothing has reached the backend.
        assertEquals(0, backend.getRequestCount("contents/4"));

        setConnected(true);
        waitFor("the held request", () -> backend.getRequestCount("contents/4") == 1);

        controller.pause().stop().destroy();
        backend.stop();
    }
}
