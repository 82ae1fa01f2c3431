package com.google.android.gms.tasks;

/**
 * Device stand-in for Google Play services (see com.google.android.gms.location.LocationServices).
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
