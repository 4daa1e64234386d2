package core.helper.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import app.location.LocationAction;
import app.location.LocationCallback;

public class RateDialog {
    public String title;
    public String message;
    public boolean forceMode;
    public int starColor;
    public int upperBound;
    public LocationCallback callbackListener;
    public LocationAction actionListener;
    public SharedPreferences preferences;
    public Dialog dialog;

    public RateDialog(Context context, String supportEmail) {
        preferences = context.getSharedPreferences("rateDialog", Context.MODE_PRIVATE);
    }

    public void createDialog() {
    }
}
