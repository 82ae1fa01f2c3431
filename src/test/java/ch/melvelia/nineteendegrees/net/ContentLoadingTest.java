/*
 * Loads content from the stub backend through a started MainActivity and checks what becomes of
 * it. The backend field starts the stub and sets the URL property when the test instance is
 * created, before the test builds the activity. tearDown closes the activity, stops the stub and
 * clears the property. The test waits for the station pins, checks their temperatures, colours and
 * kinds, checks what Realm kept, and then counts requests after a pause and resume.
 */
package ch.melvelia.nineteendegrees.net;

import static ch.melvelia.nineteendegrees.Waiter.idle;
import static ch.melvelia.nineteendegrees.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.core.content.ContextCompat;

import backend.StubBackend;
import ch.melvelia.map.Pin;
import ch.melvelia.map.PinStore;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.StubBackends;
import ch.melvelia.nineteendegrees.activities.MainActivity;
import ch.melvelia.nineteendegrees.models.Measurement;
import ch.melvelia.nineteendegrees.pins.Circle;
import ch.melvelia.nineteendegrees.pins.Label;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContentLoadingTest {

    private final StubBackend backend = StubBackends.start();
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
        System.clearProperty("backend.url");
    }

    @Test
    public void contentBecomesPinsAndIsNotFetchedAgainWithinFiveMinutes() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the station pins", () -> PinStore.getInstance().getPin(5) instanceof Circle);

        Circle reuss = (Circle) PinStore.getInstance().getPin(5);
        // The expected colours pair the temperature 16 with cold water and 22 with hot water.
        assertEquals(16, reuss.getTemperature());
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.cold_water), reuss.getColor());
        Circle rhein = (Circle) PinStore.getInstance().getPin(4);
        assertEquals(22, rhein.getTemperature());
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.hot_water), rhein.getColor());
        Pin zurich = PinStore.getInstance().getPin(6);
        assertTrue(zurich instanceof Label);

        Realm realm = MelveliaRealmManager.getInstance().getUIRealm();
        // the reading eight days old is outdated and deleted on saving
        assertNull(realm.where(Measurement.class).equalTo("id", 103007).findFirst());
        assertEquals(7, MelveliaRealmManager.getInstance().getNewRealmReader()
                .getOrderedTempMeasurementForPoiWithId(1, realm).size());

        // Pausing and resuming at once falls well inside five minutes, so the content must not be
        // fetched again and the stub still counts one request for contents.
        controller.pause().resume();
        idle(500);
        assertEquals(1, backend.getRequestCount("contents"));
    }
}
