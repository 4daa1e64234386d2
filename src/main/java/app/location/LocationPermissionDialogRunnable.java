/*
 * Shows a dialog on the home map activity that explains why location access is needed; on OK it
 * asks the system for the permissions in the activity's missingPermissions list.
 */
package app.location;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.vellatec.livemap.Activity_HomeMap;

public class LocationPermissionDialogRunnable implements Runnable {
    public final Activity_HomeMap map;

    public LocationPermissionDialogRunnable(Activity_HomeMap map) {
        this.map = map;
    }

    /**
     * OK passes the activity's missing permissions with 83, and Cancel only dismisses. Unlike the
     * other runnables, this one shows the result of create().
     */
    public void run() {
        AlertDialog.Builder $b = new AlertDialog.Builder(this.map);
        // Because the dialog is not cancelable, back or a touch outside cannot close it, so the
        // user must pick OK or Cancel.
        $b.setCancelable(false);
        $b.setTitle("Location permission required");
        $b.setMessage("App would like to use your location to find places and street view around you. " +
                "Press OK and allow permission.");
        $b.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // missingPermissions is read when OK is clicked, not when the dialog is built. The
                // result comes back to the activity's permission callback under code 83.
                ActivityCompat.requestPermissions(map, map.missingPermissions.toArray(new String[]{}),
                        83);
            }
        });
        $b.setNegativeButton("Cancel ",
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        $b.create().show();
    }
}
