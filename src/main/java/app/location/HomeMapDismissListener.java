/*
 * Click listener that dismisses its dialog on any button, without firing the dialog's cancel
 * listener.
 */
package app.location;

import android.content.DialogInterface;

import com.vellatec.livemap.Activity_HomeMap;

public class HomeMapDismissListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    public HomeMapDismissListener(Activity_HomeMap locationAdapter) {
    }
}
