package core.helper.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.location.LocationAction;
import app.location.RatingCallback;

/**
 * The rate prompt: title, message and a row of five stars in starColor. A tap on a star keeps the
 * rating ("disabled" in its own preferences, so the prompt is not shown again), passes it to
 * callbackListener and opens the app's store page at upperBound stars or more, else an e-mail to
 * the support address. Unless forceMode is set, the dialog can be cancelled.
 */
public class RateDialog {
    public String title;
    public String message;
    public boolean forceMode;
    public int starColor;
    public int upperBound;
    public RatingCallback callbackListener;
    public LocationAction actionListener;
    public SharedPreferences preferences;
    public Dialog dialog;
    private final Context context;
    private final String supportEmail;

    public RateDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
        preferences = context.getSharedPreferences("rateDialog", Context.MODE_PRIVATE);
    }

    public void createDialog() {
        LinearLayout stars = new LinearLayout(context);
        for (int i = 1; i <= 5; i++) {
            final int rating = i;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(36);
            star.setTextColor(starColor);
            star.setOnClickListener(v -> rate(rating));
            stars.addView(star);
        }
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(stars)
                .setCancelable(!forceMode).create();
    }

    private void rate(int stars) {
        preferences.edit().putBoolean("disabled", true).apply();
        dialog.dismiss();
        callbackListener.onRatingSelected(stars);
        if (stars < upperBound) {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail)));
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
