/*
 * Logs a debug line and then requests every permission in the favorite-place activity's
 * missingPermissions list, read at run time, with request code 83.
 */
package app.location;

import androidx.core.app.ActivityCompat;

import android.util.Log;

import com.vellatec.livemap.Activity_FavoritePlace;

public class PermissionRequestRunnable implements Runnable {
    public final Activity_FavoritePlace place;

    public PermissionRequestRunnable(Activity_FavoritePlace place) {
        this.place = place;
    }

    @Override
    public void run() {
        Log.d("UI thread", "I am the UI thread");
        ActivityCompat.requestPermissions(this.place, this.place.missingPermissions.toArray(new String[]{}), 83);
    }
}
