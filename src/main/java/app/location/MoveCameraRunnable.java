package app.location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vellatec.livemap.Activity_HomeMap;

public class MoveCameraRunnable implements Runnable {
    public final Activity_HomeMap map;
    public final LatLng latLng;

    public MoveCameraRunnable(Activity_HomeMap $map, LatLng latLng) {
        this.map = $map;
        this.latLng = latLng;
    }

    /**
     * Adds options built from latLng to googleMap and moves the camera to latLng at zoom 13. It
     * then clears autoLocate, a static flag shared by all instances.
     */
    public void run() {
        GoogleMap $googleMap = this.map.googleMap;
        MarkerOptions $markerOptions = new MarkerOptions();
        $markerOptions.position(this.latLng);
        $markerOptions.title(map.locator.city);
        $googleMap.addMarker($markerOptions);
        this.map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(this.latLng, 13.0f));
        Activity_HomeMap.autoLocate = false;
    }
}
