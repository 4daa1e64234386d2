package app.location;

import androidx.core.app.ActivityCompat;

import android.content.DialogInterface;

import com.vellatec.livemap.MainActivity;

public class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public StoragePermissionListener(MainActivity $activity) {
        this.activity = $activity;
    }

    public void onClick(DialogInterface dialog, int which){
        // Passes missingPermissions, read at click time, with 84; the location runnables pass 83 to
        // the same method.
        ActivityCompat.requestPermissions(this.activity, this.activity.missingPermissions.toArray(new String[]{}),
                84);
    }
}
