package app.location;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class NoInternetDialogRunnable implements Runnable {
    public final Activity map;

    public NoInternetDialogRunnable(Activity map) {
        this.map = map;
    }

    /**
     * Only the title, message and negative button are set; that button cancels, which also fires
     * any cancel listener.
     */
    public void run() {
        AlertDialog.Builder $b = new AlertDialog.Builder(this.map);
        $b.setTitle("No Internet");
        $b.setMessage("Please check your internet / Wi-Fi connection");
        $b.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        $b.show();
    }

}
