/*
 * Click listener that passes its Activity_MyLocation to that class's static
 * requestLocationPermissions method whenever any button of its dialog is pressed.
 */
package app.location;

import android.content.DialogInterface;

import com.vellatec.livemap.Activity_MyLocation;

public class MyLocationActionListener implements DialogInterface.OnClickListener {
    public final Activity_MyLocation location;

    public MyLocationActionListener(Activity_MyLocation location){
        this.location = location;
    }

    public void onClick(DialogInterface dialog, int which) {
        Activity_MyLocation.requestLocationPermissions(this.location);
    }
}
