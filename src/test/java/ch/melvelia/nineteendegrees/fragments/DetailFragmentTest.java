/*
 * Drives the station detail screen through the fixture's running app and stub backend.
 * tapOnZurichsee is the common entry point: it waits until the map has been drawn and pin 1 has a
 * view position, taps there, and returns the detail view. The tests then read the detail's labels,
 * toggle the favourite stored in Realm, and check that the shown station keeps its values when
 * another station's data changes. The fixture resets the Navigator's detail and more visibility
 * after each test, because that state stays in the process.
 */
package ch.melvelia.nineteendegrees.fragments;

import static ch.melvelia.nineteendegrees.Waiter.idle;
import static ch.melvelia.nineteendegrees.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ch.melvelia.map.MapView;
import ch.melvelia.map.PinStore;
import ch.melvelia.nineteendegrees.AppFixture;
import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.Measurement;
import ch.melvelia.nineteendegrees.net.ContentResponse;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;

import com.google.gson.Gson;

import io.realm.Realm;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest extends AppFixture {


    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Opens the detail of the Zürichsee by a tap on its circle on the map.
     */
    private View tapOnZurichsee() {
        MapView map = activity.findViewById(R.id.map);
        // draw returns a new bitmap and is never null, so the first clause only makes each poll
        // draw the map. The tap needs pin 1's view coordinate, and the loop waits until it exists.
        waitFor("the map with the circle of the Zürichsee", () -> draw(map) != null
                && PinStore.getInstance().getPin(1) != null && PinStore.getInstance().getPin(1).getViewCoord() != null);
        PointF circle = PinStore.getInstance().getPin(1).getViewCoord();
        long now = SystemClock.uptimeMillis();
        // Down and up share the down time, are 50 ms apart and sit at the same point, which makes
        // a short tap without movement. The second of idle afterwards lets the detail open.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, circle.x, circle.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, circle.x, circle.y, 0));
        idle(1000);
        return activity.findViewById(R.id.detail_fragment);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTapOnAStationRevealsItsDetailAndTheGraphOfItsMeasurements() {
        View detail = tapOnZurichsee();

        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("Zürichsee", text(R.id.waters));
        assertEquals("Zürich", text(R.id.location));
        assertEquals(" 21.4 °C ", text(R.id.temp));
        assertEquals("21.9°", text(R.id.data_max));
        assertEquals("21.4°", text(R.id.data_medium));
        assertEquals("406 m ü. M.", text(R.id.data_height));
        assertEquals(View.GONE, activity.findViewById(R.id.lbl_abfluss).getVisibility());

        // Exactly one request for the station's contents is expected after the tap. The half
        // second of idle that follows lets the measurements reach the graph.
        waitFor("the measurements of the station", () -> backend.getRequestCount("contents/1") == 1);
        View graph = activity.findViewById(R.id.graph);
        idle(500);
        assertEquals(View.VISIBLE, graph.getVisibility());
        // The canvas comes from a bitmap the size of the detail view. The detail is drawn as a
        // whole, so the graph is drawn as its child.
        Canvas canvas = new Canvas(Bitmap.createBitmap(detail.getWidth(), detail.getHeight(), Bitmap.Config.ARGB_8888));
        detail.draw(canvas);
        // the graph's axes, 19 degree line and temperature line, drawn as the window draws the detail
        assertTrue(shadowOf(canvas).getPathPaintHistoryCount() >= 2);
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheStation() {
        tapOnZurichsee();
        TextView button = activity.findViewById(R.id.favorite_button);
        assertEquals(activity.getString(R.string.btn_favorite), button.getText().toString());

        // Each click toggles the stored favourite, and 100 ms of idle lets the label and the Realm
        // count follow: first to 1 with the added text, then back to 0.
        button.performClick();
        idle(100);
        assertEquals(activity.getString(R.string.btn_favorite_added), button.getText().toString());
        assertEquals(1, favourites());

        button.performClick();
        idle(100);
        assertEquals(activity.getString(R.string.btn_favorite), button.getText().toString());
        assertEquals(0, favourites());
    }

    @Test
    public void aStationShownAfterAnotherKeepsItsOwnMeasurements() {
        tapOnZurichsee();
        activity.onBackPressed();
        idle(1000);
        Realm realm = MelveliaRealmManager.getInstance().getUIRealm();
        // The Rhein, poi 4, is shown directly through the Navigator, and its temperature text is
        // captured before any data changes.
        Navigator.getInstance().showDetailFragment(-1, new PointF(100, 100),
                MelveliaRealmManager.getInstance().getNewRealmReader().getPoiWithId(4, realm));
        idle(1000);
        String temperature = text(R.id.temp);

        // A measurement of 30.0 for poi 1 is saved in an otherwise empty response. The assertions
        // expect the detail to keep showing the Rhein with the same temperature.
        ContentResponse response = new Gson().fromJson("{}", ContentResponse.class);
        Measurement measurement = new Measurement();
        measurement.setId(999);
        measurement.setPoi_id(1);
        measurement.setMeasurement_type("3");
        measurement.setValue(30.0);
        measurement.setDate(new Date());
        response.getMeasurements().add(measurement);
        MelveliaRealmManager.getInstance().getNewRealmWriter().saveMeasurements(response);
        idle(100);

        assertEquals("Rhein", text(R.id.waters));
        assertEquals(temperature, text(R.id.temp));
    }

    private int favourites() {
        return MelveliaRealmManager.getInstance().getNewRealmReader()
                .getFavorites(MelveliaRealmManager.getInstance().getUIRealm()).size();
    }
}
