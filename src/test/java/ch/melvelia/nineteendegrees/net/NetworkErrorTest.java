/*
 * Checks that a content request answered with 404 by the local stub server ends in the network
 * error toast, and that the server saw exactly one such request.
 */
package ch.melvelia.nineteendegrees.net;

import static ch.melvelia.nineteendegrees.Waiter.waitFor;
import static org.junit.Assert.assertEquals;

import backend.StubBackend;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {

    @Test
    public void aFailedRequestShowsTheNetworkError() throws Exception {
        StubBackend backend = new StubBackend();
        // With missing/ appended, the app's content request reaches missing/contents, which the
        // stub server answers with 404 because it answers 200 only for GET contents and contents/
        // followed by a known POI id.
        System.setProperty("backend.url", backend.getBaseUrl() + "missing/");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        waitFor("the error message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.getRequestCount("missing/contents"));

        controller.pause().stop().destroy();
        backend.stop();
    }
}
