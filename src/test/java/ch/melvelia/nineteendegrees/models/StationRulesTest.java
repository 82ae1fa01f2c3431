/*
 * Checks the detail model's temperature figures and the coordinate conversion, using data saved
 * straight into Realm with no backend. save builds one lake station whose readings are given as
 * pairs of temperature and hours ago. It stores the station and reads it back for the model.
 */
package ch.melvelia.nineteendegrees.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;

import ch.melvelia.nineteendegrees.map.CoordinateCalculator;
import ch.melvelia.nineteendegrees.net.ContentResponse;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StationRulesTest {

    private static final long HOUR = 60 * 60 * 1000;

    private static Poi save(int id, double... temperaturesAndHoursAgo) {
        ContentResponse response = new ContentResponse();
        Poi poi = new Poi();
        poi.setId(id);
        poi.setPoi_type("lake");
        response.getPois().add(poi);
        for (int i = 0; i < temperaturesAndHoursAgo.length; i += 2) {
            Measurement measurement = new Measurement();
            // Ids are id * 100 plus the pair's array index, so station 1's four readings get 100,
            // 102, 104 and 106, and the stations in these tests never share an id.
            measurement.setId(id * 100 + i);
            measurement.setPoi_id(id);
            measurement.setMeasurement_type(Measurement.MEASUREMENT_TYPE_TEMP);
            measurement.setValue(temperaturesAndHoursAgo[i]);
            measurement.setUnit("°C");
            // Hours ago become milliseconds before now; for example, 2.0 hours is 7,200,000 ms
            // back.
            measurement.setDate(new Date(System.currentTimeMillis() - (long) (temperaturesAndHoursAgo[i + 1] * HOUR)));
            response.getMeasurements().add(measurement);
        }
        MelveliaRealmManager.getInstance().getNewRealmWriter().saveContent(response);
        return MelveliaRealmManager.getInstance().getNewRealmReader().getPoiWithId(id, MelveliaRealmManager.getInstance().getUIRealm());
    }

    @Test
    public void maximumAndMeanTakeTheLastDayOnly() {
        // The readings at 2, 10 and 23 hours fall inside the last day, and the one at 30 hours
        // does not. The expected maximum 19.4 and mean (18.2 + 19.4 + 17.0) / 3 = 18.2 come from
        // those three readings only.
        DetailModel model = new DetailModel(save(1, 18.2, 2, 19.4, 10, 17.0, 23, 25.0, 30));

        assertEquals(" 18.2 °C ", model.getLastTemp());
        assertEquals(" 18° ", model.getLastTemperatureShortCentered());
        assertEquals("19.4°", model.getMaxTemp());
        assertEquals("18.2°", model.getMediumTemp());
        assertNull(model.getLastAbfluss());
    }

    @Test
    public void coldReadingsGiveNoMeanAndAreCentredWithOneMoreSpace() {
        DetailModel model = new DetailModel(save(2, -1.0, 1, 0.5, 2));

        assertEquals("  -1° ", model.getLastTemperatureShortCentered());
        assertEquals("0.5°", model.getMaxTemp());
        assertNull(model.getMediumTemp());

        DetailModel empty = new DetailModel(save(3));
        assertEquals("", empty.getLastTemperatureShortCentered());
        assertNull(empty.getMaxTemp());
    }

    @Test
    public void swissAndWorldCoordinatesMeetOnTheMap() {
        Poi bernOld = new Poi();
        bernOld.setCoord_type(Poi.OLD_SWISS_COORD_TYPE);
        bernOld.setLongitude(600000);
        bernOld.setLatitude(200000);
        PointF old = CoordinateCalculator.poiToImageCoord(bernOld);
        // Swiss coordinates 600000 / 200000 and longitude 7.43863, latitude 46.95108 are expected
        // to land within half a unit of each other on the image.
        assertEquals(2326.88f, old.x, 0.01f);
        assertEquals(2433.30f, old.y, 0.01f);

        PointF world = CoordinateCalculator.longLatToImageCoord(7.43863, 46.95108);
        assertEquals(old.x, world.x, 0.5f);
        assertEquals(old.y, world.y, 0.5f);

        Poi unknown = new Poi();
        unknown.setCoord_type(7);
        // A coordinate type the calculator does not convert, such as 7, is expected to give the
        // fixed point (-500, -500).
        assertEquals(new PointF(-500, -500), CoordinateCalculator.poiToImageCoord(unknown));
    }
}
