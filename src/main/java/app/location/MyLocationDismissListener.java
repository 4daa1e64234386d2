/*
 * Click listener that dismisses its dialog on any button, without firing the dialog's cancel
 * listener.
 */
package app.location;

import android.content.DialogInterface;

import com.vellatec.livemap.Activity_MyLocation;

public class MyLocationDismissListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    public MyLocationDismissListener(Activity_MyLocation locationAdapter) {
    }
}
