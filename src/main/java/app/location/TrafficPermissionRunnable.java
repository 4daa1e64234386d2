package app.location;

import androidx.core.app.ActivityCompat;

import com.vellatec.livemap.Activity_Traffic;

public class TrafficPermissionRunnable implements Runnable {
    public final Activity_Traffic traffic;

    public TrafficPermissionRunnable(Activity_Traffic $traffic) {
        this.traffic = $traffic;
    }

    public void run() {
        // Reads missingPermissions when run, not at construction, and passes it with 83.
        ActivityCompat.requestPermissions(this.traffic, this.traffic.missingPermissions.toArray(new String[]{}),
                83);
    }
}
