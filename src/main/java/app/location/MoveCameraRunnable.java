package app.location;

import com.google.android.gms.maps.model.LatLng;
import com.vellatec.livemap.Activity_HomeMap;

public class MoveCameraRunnable implements Runnable {
    public final Activity_HomeMap map;
    public final LatLng latLng;

    public MoveCameraRunnable(Activity_HomeMap $map, LatLng latLng) {
        this.map = $map;
        this.latLng = latLng;
    }

    /**
     * Adds options built from latLng to googleMap and passes latLng with 13.0f to googleMap.b. It
     * then clears autoLocate, a static flag shared by all instances.
     */
    public void run() {
        c.c.a.a.h.b_2 $googleMap = this.map.googleMap;
        c.c.a.a.h.j.e $markerOptions = new c.c.a.a.h.j.e();
        $markerOptions.b(this.latLng);
        $markerOptions.c_4 = map.locator.j;
        $googleMap.a($markerOptions);
        this.map.googleMap.b(c.c.a.a.b.a_2.n(this.latLng, 13.0f));
        Activity_HomeMap.autoLocate = false;
    }
}
