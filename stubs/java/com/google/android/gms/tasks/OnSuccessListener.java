package com.google.android.gms.tasks;

/**
 * Device stand-in for Google Play services (see com.google.android.gms.location.LocationServices).
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
