package app.location;

import android.content.DialogInterface;

import com.vellatec.livemap.Activity_Traffic;

public class TrafficActionClickListener implements DialogInterface.OnClickListener {
    public final Activity_Traffic traffic;

    public TrafficActionClickListener(Activity_Traffic traffic){
        this.traffic = traffic;
    }

    /**
     * Runs the permission check again with the stored activity; dialog and which are ignored.
     */
    public void onClick(DialogInterface dialog, int which) {
        Activity_Traffic.checkLocationPermissions(this.traffic);
    }
}
