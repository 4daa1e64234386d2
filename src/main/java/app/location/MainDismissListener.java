/*
 * Click listener that dismisses its dialog on any button, without firing the dialog's cancel
 * listener.
 */
package app.location;

import android.content.DialogInterface;

import com.vellatec.livemap.MainActivity;

public class MainDismissListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    public MainDismissListener(MainActivity mainActivity) {
    }
}
