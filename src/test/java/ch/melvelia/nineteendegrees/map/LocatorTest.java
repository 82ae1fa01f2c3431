/*
 * Follows the locate button from the permission request to a centred map. The map must be ready
 * first, and the first click only asks for coarse location. The test then prepares the emulated
 * location service with a Bern fix, grants the permission and delivers the result to the activity
 * by hand, because the runner does not answer permission requests itself. The position marker must
 * then hold exactly the image point the coordinate calculator gives for Bern, and a second click
 * must move the map centre to within one unit of that point.
 */
package ch.melvelia.nineteendegrees.map;

import static ch.melvelia.nineteendegrees.Waiter.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;

import ch.melvelia.map.MapView;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.activities.MainActivity;
import ch.melvelia.nineteendegrees.pins.PositionMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocatorTest {

    private static final String[] COARSE_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void theLocationOnceGrantedBecomesTheMarkerAndTheMapScalesToIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MapView map = activity.findViewById(R.id.map);
        waitFor("the map", () -> {
            map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
            return map.isReady();
        });

        activity.findViewById(R.id.locate_button).performClick();
        assertArrayEquals(COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        Location bern = new Location(LocationManager.NETWORK_PROVIDER);
        bern.setLongitude(7.4474);
        bern.setLatitude(46.9480);
        bern.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The provider and the last known location are set before the result is delivered, so the
        // location is already there when the activity reacts to the grant.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, bern);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(COARSE_LOCATION);
        activity.onRequestPermissionsResult(1, COARSE_LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});

        PointF expected = CoordinateCalculator.longLatToImageCoord(7.4474, 46.9480);
        // PointF equality compares exact floats, so the marker's point must come from the same
        // conversion of the same longitude and latitude.
        assertEquals(expected, PositionMarker.getInstance().getSourceCoord());

        activity.findViewById(R.id.locate_button).performClick();
        // Each poll redraws the map and then checks the centre, with a tolerance of one image unit
        // on each axis.
        waitFor("the map centred on the marker", () -> {
            map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
            return Math.abs(map.getCenter().x - expected.x) < 1 && Math.abs(map.getCenter().y - expected.y) < 1;
        });
        controller.pause().stop().destroy();
    }
}
