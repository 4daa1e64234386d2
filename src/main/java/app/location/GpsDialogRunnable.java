/*
 * Shows an "Enable GPS" dialog built on the context of the favorite-place activity's
 * LocationTrackerService. The positive button opens the system location settings through
 * OpenLocationSettingsListener, and the negative button cancels the dialog.
 */
package app.location;

import android.app.AlertDialog;

import com.vellatec.livemap.Activity_FavoritePlace;

public class GpsDialogRunnable implements Runnable {
    public final Activity_FavoritePlace place;

    public GpsDialogRunnable(Activity_FavoritePlace $place) {
        this.place = $place;
    }

    public void run() {
        LocationTrackerService $svc = this.place.locationTracker;
        AlertDialog.Builder $b = new AlertDialog.Builder($svc.context);
        $b.setTitle("Enable GPS");
        $b.setMessage("please enable GPS to get location.");
        $b.setPositiveButton("Enable GPS", new OpenLocationSettingsListener($svc));
        $b.setNegativeButton("Cancel", new CancelDialogListener($svc));
        $b.show();
    }
}
