package app.location;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import com.vellatec.livemap.Activity_HomeMap;

public class LocationPermissionDialogRunnable implements Runnable {
    public final Activity_HomeMap map;

    public LocationPermissionDialogRunnable(Activity_HomeMap map) {
        this.map = map;
    }

    /**
     * OK passes the activity's missing permissions with 83, and Cancel only dismisses. Unlike the
     * other runnables, this one shows the result of a().
     */
    public void run() {
        b.b.c.g.a_2 $b = new b.b.c.g.a_2(this.map);
        AlertController.b_2 $params = $b.a;
        $params.k = false;
        $params.d = "Location permission required";
        $params.f = "App would like to use your location to find places and street view around you. " +
                "Press OK and allow permission.";
        $params.g = "OK";
        $params.h = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // map.missingPermissions is read when OK is clicked, not when the dialog was
                // built.
                b.f.b.a_2.d(map, map.missingPermissions.toArray(new String[]{}),
                        83);
            }
        };
        $params.i = "Cancel ";
        $params.j = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        $b.a().show();
    }
}
