/*
 * Click listener that opens the system location source settings screen, using the context held by
 * the LocationTrackerService given at construction.
 */
package app.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final LocationTrackerService host;

    public void onClick(DialogInterface dialog, int which){
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        host.context.startActivity(intent);
    }

    public OpenSettingsListener(LocationTrackerService $service) {
        this.host = $service;
    }
}
