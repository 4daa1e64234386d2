/*
 * Click listener that cancels its dialog whichever button was pressed, which also fires any cancel
 * listener set on that dialog.
 */
package app.location;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which){
        dialog.cancel();
    }

    public CancelDialogListener(LocationTrackerService $service) {
    }
}
