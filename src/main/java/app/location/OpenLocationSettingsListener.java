/*
 * Click listener that opens the system location source settings from the service's context. It
 * then logs the service's current latitude under the tag "enable".
 */
package app.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

public class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    public final LocationTrackerService host;

    public void onClick(DialogInterface dialog, int which){
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        host.context.startActivity(intent);
        Log.e("enable", String.valueOf(host.latitude));
    }

    public OpenLocationSettingsListener(LocationTrackerService $service) {
        this.host = $service;
    }
}
