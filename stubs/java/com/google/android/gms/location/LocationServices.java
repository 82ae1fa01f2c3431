package com.google.android.gms.location;

import android.app.Activity;

/**
 * Device stand-in for Google Play services' location API. The served client reaches locations
 * only through the Play services app on a device; this one asks Android's LocationManager.
 */
public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
