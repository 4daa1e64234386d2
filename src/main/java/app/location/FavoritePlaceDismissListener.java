/*
 * Click listener that dismisses its dialog on any button. Dismissing, unlike cancelling, does not
 * fire the dialog's cancel listener.
 */
package app.location;

import android.content.DialogInterface;

import com.vellatec.livemap.Activity_FavoritePlace;

public class FavoritePlaceDismissListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    public FavoritePlaceDismissListener(Activity_FavoritePlace place) {
    }
}
