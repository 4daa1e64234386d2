/*
 * Requests every permission in the my-location activity's missingPermissions list, read when run
 * executes, with request code 83. The other location permission prompts use the same code.
 */
package app.location;

import androidx.core.app.ActivityCompat;

import com.vellatec.livemap.Activity_MyLocation;

public class MyLocationPermissionRunnable implements Runnable {
    public final Activity_MyLocation location;

    public MyLocationPermissionRunnable(Activity_MyLocation $location) {
        this.location = $location;
    }

    public void run() {
        ActivityCompat.requestPermissions(this.location, this.location.missingPermissions.toArray(new String[]{}),
                83);
    }
}
