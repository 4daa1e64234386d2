/*
 * Ok-button listener for the "Internet Connection Required" dialog built by
 * ConnectivityCheckRunnable; it cancels that dialog.
 */
package app.location;

import android.content.DialogInterface;

public class InternetRequiredOkListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which){
        dialog.cancel();
    }

    public InternetRequiredOkListener(LocationTrackerService $service) {
    }
}
