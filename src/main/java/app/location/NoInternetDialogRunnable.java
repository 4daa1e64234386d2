package app.location;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import com.vellatec.livemap.Activity_HomeMap;

public class NoInternetDialogRunnable implements Runnable {
    public final Activity_HomeMap map;

    public NoInternetDialogRunnable(Activity_HomeMap map) {
        this.map = map;
    }

    /**
     * Only fields d, f, i and j are filled; the j listener cancels, which also fires any cancel
     * listener.
     */
    public void run() {
        b.b.c.g.a_2 $b = new b.b.c.g.a_2(this.map);
        AlertController.b_2 $params = $b.a;
        $params.d = "No Internet";
        $params.f = "Please check your internet / Wi-Fi connection";
        $params.i = "Cancel";
        $params.j = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        $b.b();
    }

}
