package app.map.ui;

import android.content.DialogInterface;

/**
 * A {@link android.content.DialogInterface.OnClickListener} for {@link android.app.AlertDialog}s
 * which dismisses the shown dialog when clicked. To be used with the
 * {@link android.app.AlertDialog.Builder#setPositiveButton(int, android.content.DialogInterface.OnClickListener)}
 * method for example.
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so any button this listener is attached to only closes
		// its dialog.
		dialog.dismiss();
	}

}
