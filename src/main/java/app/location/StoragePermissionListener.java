package app.location;

import android.content.DialogInterface;

import com.vellatec.livemap.MainActivity;

public class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public StoragePermissionListener(MainActivity $activity) {
        this.activity = $activity;
    }

    public void onClick(DialogInterface dialog, int which){
        // Passes permissionsNeeded, read at click time, with 84; the location runnables pass 83 to
        // the same method.
        b.f.b.a_2.d(this.activity, this.activity.permissionsNeeded.toArray(new String[]{}),
                84);
    }
}
