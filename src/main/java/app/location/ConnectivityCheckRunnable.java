/*
 * Checks the network for a MainActivity.LocationTask before location work and then shows at most
 * one of two prompts. It first marks the task's error as handled, then reads the active network
 * from ConnectivityManager through the context of the activity's LocationTrackerService. If no
 * Wi-Fi or mobile network is connected or connecting, it shows an "Internet Connection Required"
 * dialog whose Ok button cancels it. Otherwise it asks the service for its settings alert, but
 * only when gpsAvailable is false.
 */
package app.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.vellatec.livemap.MainActivity;

public class ConnectivityCheckRunnable implements Runnable {
    public final MainActivity.LocationTask owner;

    public ConnectivityCheckRunnable(MainActivity.LocationTask $owner) {
        this.owner = $owner;
    }

    public void run() {
        // Set before any check, so errorHandled is true even when no dialog appears.
        this.owner.errorHandled = true;
        LocationTrackerService $svc = this.owner.activity.locationTracker;
        ConnectivityManager $cm = (ConnectivityManager)$svc.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // This is null when no network is active, and isConnected then stays false.
        NetworkInfo $activeNetwork = $cm.getActiveNetworkInfo();
        boolean $isConnected = false;
        if ($activeNetwork != null)
            switch($activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    $isConnected = ($activeNetwork.getState() == NetworkInfo.State.CONNECTED || $activeNetwork.getState() == NetworkInfo.State.CONNECTING);
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    $isConnected = ($activeNetwork.getState() == NetworkInfo.State.CONNECTED || $activeNetwork.getState() == NetworkInfo.State.CONNECTING);
                    break;
            }
        if($isConnected) {
            // When connected, a dialog appears only if gpsAvailable is false; otherwise nothing is
            // shown.
            if(!$svc.gpsAvailable) {
                $svc.showSettingsAlert();
            }
        } else {
            AlertDialog.Builder $b = new AlertDialog.Builder($svc.context);
            $b.setMessage("Internet Connection Required");
            $b.setPositiveButton("Ok",
                    new InternetRequiredOkListener($svc));
            $b.show();
        }
    }
}
