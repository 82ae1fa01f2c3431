/*
 * Places the device's last known coarse location on the map. If permission is missing,
 * updateLocation asks for it under LOCATION_REQUEST_ID and does nothing else. Otherwise a
 * successful lookup is converted to image coordinates, stored on the PositionMarker and followed
 * by a map redraw, while a failed lookup is logged and shown as a toast. The constructor runs one
 * lookup without scaling.
 */
package ch.melvelia.nineteendegrees.map;

import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.activities.MainActivity;
import ch.melvelia.nineteendegrees.pins.PositionMarker;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

public class Locator implements LocationListener {

  private static final String TAG = "Locator";

  private final FusedLocationProviderClient fusedLocationClient;
  private final MainActivity activity;
  public static final int LOCATION_REQUEST_ID = 1;


  public Locator(MainActivity activity) {
    this.activity = activity;

    fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
    updateLocation(false);
  }

  /**
   * Success and failure are attached to two separate getLastLocation calls. Scaling is requested
   * right away and does not wait for either result, so it works from whatever position the marker
   * already holds.
   */
  public void updateLocation(boolean scaleToLocation) {
    if (ActivityCompat.checkSelfPermission(this.activity, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
      String[] permissions = {android.Manifest.permission.ACCESS_COARSE_LOCATION};
      ActivityCompat.requestPermissions(this.activity, permissions, LOCATION_REQUEST_ID);
      // Without permission no lookup or scaling happens, even when scaling was asked for.
      return;
    } else {

      fusedLocationClient.getLastLocation()
              .addOnSuccessListener(activity, this::saveLocation);

      fusedLocationClient.getLastLocation()
        .addOnFailureListener(activity, this::showError);

      if(scaleToLocation){
        activity.scaleToLocation();
      }

    }
  }

  private void saveLocation(Location location) {
    // Got last known location. In some rare situations this can be null.
    if (location != null) {
      PointF p = CoordinateCalculator.longLatToImageCoord(location.getLongitude(), location.getLatitude());
      PositionMarker.getInstance().setSourceCoord(p);
      activity.getMapManager().invalidateMap();
    }
  }

  public void requestAndScaleToLocation() {
    updateLocation(true);
  }

  private void  showError(Exception e){
    // Appending "" turns a null message into the text "null", so Log.e is always given a string.
    Log.e("Localization error", e.getMessage() + "");
    Toast.makeText(this.activity, this.activity.getString(R.string.error_no_location), Toast.LENGTH_LONG).show();
  }

  @Override
  public void onLocationChanged(Location location) {
    // A location passed in here takes the same path as a last-location result.
    saveLocation(location);
  }
}
