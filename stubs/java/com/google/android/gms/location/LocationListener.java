package com.google.android.gms.location;

import android.location.Location;

/**
 * Device stand-in for Google Play services (see LocationServices).
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
