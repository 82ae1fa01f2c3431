/*
 * Exercises the Realm reader and writer of the shared manager against the UI realm. Content
 * responses built here are saved through the writer and read back through the reader's queries,
 * which take the realm on each call. The tests check POI kinds, the removal of old measurements,
 * temperature order, favourite order, the saved map state and change notifications; the tests that
 * need data call saveStations first.
 */
package ch.melvelia.nineteendegrees.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;

import ch.melvelia.nineteendegrees.models.Measurement;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.models.User;
import ch.melvelia.nineteendegrees.net.ContentResponse;

import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MelveliaRealmTest {

    private static final long HOUR = 60 * 60 * 1000;

    private final MelveliaRealmManager manager = MelveliaRealmManager.getInstance();
    private final MelveliaRealmReader reader = manager.getNewRealmReader();
    private final MelveliaRealmWriter writer = manager.getNewRealmWriter();
    private final Realm realm = manager.getUIRealm();

    private static Poi poi(int id, String type) {
        Poi poi = new Poi();
        poi.setId(id);
        poi.setPoi_type(type);
        poi.setName("Poi " + id);
        return poi;
    }

    private static Measurement measurement(int id, int poiId, String type, double value, long hoursAgo) {
        Measurement measurement = new Measurement();
        measurement.setId(id);
        measurement.setPoi_id(poiId);
        measurement.setMeasurement_type(type);
        measurement.setValue(value);
        measurement.setDate(new Date(System.currentTimeMillis() - hoursAgo * HOUR));
        return measurement;
    }

    private static ContentResponse response(List<Poi> pois, List<Measurement> measurements) {
        // Gson sets no field from an empty object, and the test then adds its POIs and
        // measurements to the lists the getters return.
        ContentResponse response = new Gson().fromJson("{}", ContentResponse.class);
        response.getPois().addAll(pois);
        response.getMeasurements().addAll(measurements);
        return response;
    }

    private void saveStations() {
        // Three POIs: a lake, a river and a city. The lake gets type "3" values 30 and 2 hours
        // old, one type "2" value and a type "3" value a week old. The river gets one an hour old,
        // and the city one at the start of the five-day window.
        List<Poi> pois = new ArrayList<>();
        pois.add(poi(1, "lake"));
        pois.add(poi(2, "river"));
        pois.add(poi(3, "city"));
        List<Measurement> measurements = new ArrayList<>();
        measurements.add(measurement(10, 1, "3", 18.0, 30));
        measurements.add(measurement(11, 1, "3", 19.5, 2));
        measurements.add(measurement(12, 1, "2", 406, 2));
        measurements.add(measurement(13, 1, "3", 15.0, 24 * 7));
        measurements.add(measurement(20, 2, "3", 21.0, 1));
        // just after midnight five days ago, the start of the five-day window
        Measurement first = measurement(14, 3, "3", 20.0, 0);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 1);
        // The time of day is set before going back five days, so a run at 15:00 gives 00:00:00.001
        // five calendar days earlier; adding to DAY_OF_YEAR also carries across month and year
        // ends.
        midnight.add(Calendar.DAY_OF_YEAR, -5);
        first.setDate(midnight.getTime());
        measurements.add(first);
        writer.saveContent(response(pois, measurements));
    }

    @Test
    public void contentIsSavedAndOutdatedMeasurementsAreDeleted() {
        saveStations();

        assertEquals(3, reader.getAllPois(realm).size());
        // The lake and the river count as stations and the city doesn't, while all three are POIs.
        assertEquals(2, reader.getAllStations(realm).size());
        assertEquals(1, reader.getAllCities(realm).size());
        // Measurement 13, a week old, is gone after the save, while the city's value right at the
        // window's start is kept.
        assertNull(realm.where(Measurement.class).equalTo("id", 13).findFirst());
        assertEquals(1, reader.getMeasurementsForPoiWithId(3, realm).size());

        RealmResults<Measurement> temps = reader.getOrderedTempMeasurementForPoiWithId(1, realm);
        // Of the lake's four measurements only 10 and 11 are returned here: 12 has type "2" and 13
        // was deleted. The 2-hour-old 19.5 comes first, so the order is newest first.
        assertEquals(2, temps.size());
        assertEquals(19.5, temps.first().getValue(), 0);
        // Asked with 1 and 2, this gives the latest type "3" value of the lake and of the river.
        assertEquals(19.5, reader.getAllTempMeasurementsForPois(realm).get(1).getValue(), 0);
        assertEquals(21.0, reader.getAllTempMeasurementsForPois(realm).get(2).getValue(), 0);

        // a second save updates the object already held
        Poi held = reader.getPoiWithId(1, realm);
        Poi renamed = poi(1, "lake");
        renamed.setName("Zürichsee");
        writer.saveContent(response(List.of(renamed), List.of()));
        assertSame(held, reader.getPoiWithId(1, realm));
        assertEquals("Zürichsee", held.getName());
    }

    @Test
    public void favouritesAreAddedSwappedAndRemovedInOrder() {
        saveStations();
        Poi lake = reader.getPoiWithId(1, realm);
        Poi river = reader.getPoiWithId(2, realm);

        writer.addFavorite(lake);
        writer.addFavorite(river);
        // Favourites come back in the order they were added; swapping exchanges their two places
        // and removing one keeps the rest in order.
        assertEquals(List.of(lake, river), reader.getFavorites(realm));

        writer.swapFavorites(lake, river);
        assertEquals(List.of(river, lake), reader.getFavorites(realm));

        writer.removeFavorite(river);
        assertEquals(List.of(lake), reader.getFavorites(realm));
    }

    @Test
    public void theMapStateIsSavedIntoTheUser() {
        User user = reader.getUser(realm);
        // The user can be read before any state is saved, with a scale of 0.15.
        assertEquals(0.15f, user.getScale(), 0);

        // Scale 0.4, center (1200, 900) and orientation 90 land in the matching User fields.
        writer.saveState(new ImageViewState(0.4f, new PointF(1200, 900), 90));

        User saved = reader.getUser(realm);
        assertEquals(0.4f, saved.getScale(), 0);
        assertEquals(1200, saved.getCenterX(), 0);
        assertEquals(900, saved.getCenterY(), 0);
        assertEquals(90, saved.getOrientation());
        // A single User row remains, so the state goes into the existing user and not a new one.
        assertEquals(1, realm.where(User.class).findAll().size());
    }

    @Test
    public void listenersHearOfTheCommitsThatChangeTheirResults() {
        saveStations();
        RealmResults<Measurement> temps = reader.getOrderedTempMeasurementForPoiWithId(2, realm);
        List<Integer> heard = new ArrayList<>();
        temps.addChangeListener(results -> heard.add(results.size()));

        // A value for the lake alone must not notify the river's results; idling the main looper
        // delivers any pending notification before the check.
        writer.saveMeasurements(response(List.of(), List.of(measurement(30, 1, "3", 20.0, 1))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());

        writer.saveMeasurements(response(List.of(), List.of(measurement(21, 2, "3", 21.5, 0))));
        shadowOf(Looper.getMainLooper()).idle();
        // The river's own new value gives one notification, which records the size of the results,
        // now two.
        assertEquals(List.of(2), heard);
        // Saving measurements also stamps POI 2 with an update time.
        assertFalse(reader.getPoiWithId(2, realm).getUpdated_at() == null);
    }
}
