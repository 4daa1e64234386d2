// Stand-in for the Google Maps Android API (Street View not available here): only keeps the change listener.
package com.google.android.gms.maps;

public class StreetViewPanorama {

    /**
     * Declares no onStreetViewPanoramaChange method, unlike the real listener.
     */
    public interface OnStreetViewPanoramaChangeListener {
    }

    private OnStreetViewPanoramaChangeListener changeListener;

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }
}
