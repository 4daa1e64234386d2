/*
 * Click listener that dismisses its dialog on any button; it keeps no state from its
 * Activity_MyLocation argument.
 */
package app.location;

import android.content.DialogInterface;

import com.vellatec.livemap.Activity_MyLocation;

public class MyLocationCloseListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    public MyLocationCloseListener(Activity_MyLocation locationAdapter) {
    }
}
