// Stand-in for the Google Maps Android API (Street View not available here): told when a panorama can be used.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {

    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
