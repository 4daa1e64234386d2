package app.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertController;

import com.vellatec.livemap.MainActivity;

public class ConnectivityCheckRunnable implements Runnable {
    public final MainActivity.LocationTask owner;

    public ConnectivityCheckRunnable(MainActivity.LocationTask $owner) {
        this.owner = $owner;
    }

    public void run() {
        // Set before any check, so quiet is true even when no dialog appears.
        this.owner.quiet = true;
        LocationTrackerService $svc = this.owner.activity.locationHelper;
        ConnectivityManager $cm = (ConnectivityManager)$svc.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo $activeNetwork = $cm.getActiveNetworkInfo();
        boolean $isConnected = false;
        // With no active network, isConnected stays false and the internet dialog is shown.
        if ($activeNetwork != null)
            switch($activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    // CONNECTING counts as online, so a network still coming up passes the check.
                    $isConnected = ($activeNetwork.getState() == NetworkInfo.State.CONNECTED || $activeNetwork.getState() == NetworkInfo.State.CONNECTING);
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    $isConnected = ($activeNetwork.getState() == NetworkInfo.State.CONNECTED || $activeNetwork.getState() == NetworkInfo.State.CONNECTING);
                    break;
            }
        if($isConnected) {
            // When connected, a dialog appears only if gpsEnabled is false; otherwise nothing is
            // shown.
            if(!$svc.gpsEnabled) {
                b.b.c.g.a_2 $b = new b.b.c.g.a_2($svc.context);
                AlertController.b_2 $params = $b.a;
                $params.d = "GPS Settings";
                $params.f = "GPS is not enabled. First enable GPS using setting menu.";
                $params.g = "Settings";
                $params.h = new OpenSettingsListener($svc);
                $params.i = "Cancel";
                $params.j = new GpsSettingsCancelListener($svc);
                $b.b();
            }
        } else {
            b.b.c.g.a_2 $b = new b.b.c.g.a_2($svc.context);
            AlertController.b_2 $params = $b.a;
            $params.f = "Internet Connection Required";
            $params.g = "Ok";
            $params.h = new InternetRequiredOkListener($svc);
            $b.b();
        }
    }
}
