/*
 * Click listener that opens an email draft in the Gmail app, with a fixed recipient and the
 * subject "Feedback".
 */
package app.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.vellatec.livemap.MainActivity;

public class FeedbackEmailListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public FeedbackEmailListener(MainActivity $activity) {
        this.activity = $activity;
    }

    public void onClick(DialogInterface dialog, int which){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        // Setting the package limits the lookup to Gmail. When Gmail is absent, resolveActivity
        // returns null and the user gets a toast, whereas calling startActivity with no handler
        // would throw ActivityNotFoundException.
        intent.setPackage("com.google.android.gm");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            this.activity.startActivity(intent);
        } else {
            Toast.makeText(activity.getApplicationContext(), "Gmail App is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
