/*
 * Shows a consent screen with underlined Terms and Privacy Policy links that open in an external
 * viewer. Acceptance is stored as a boolean flag in private shared preferences: the Continue
 * handler writes it, and onCreate reads it so later launches skip straight to SplashScreen.
 */
package com.vellatec.livemap;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Policy extends AppCompatActivity {
    public SharedPreferences preferences;
    public TextView privacyLink;
    public TextView continueButton;
    public TextView termsLink;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy);
        getSupportActionBar().hide();
        // This field is also used by the Continue listener to write the flag, so it must be set
        // before onClickLinks runs.
        preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        // Policy already accepted: go straight to the splash screen
        boolean firstTime = preferences.getBoolean("my_first_time", false);
        if (firstTime) {

            Intent start = new Intent(getApplicationContext(), SplashScreen.class);
            startActivity(start);
            // finish() only schedules the close, so the rest of onCreate still runs and wires the
            // listeners.
            finish();
        }

        privacyLink = (TextView) findViewById(R.id.policy);
        termsLink = (TextView) findViewById(R.id.terms);
        continueButton = (TextView) findViewById(R.id.tvContinue);
        termsLink.setText(Html.fromHtml("<u>Terms</u>"));
        privacyLink.setText(Html.fromHtml("<u>Privacy Policy.</u>"));
        // Must follow the findViewById calls, because the listeners attach to these fields.
        onClickLinks();

    }

    private void onClickLinks(){
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-publisher.example/live-maps/terms_and_conditions.html")));
            }
        });

        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-publisher.example/live-maps/privacy_policy.html")));
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing key reads as false and shows this screen; commit() stores the flag
                // synchronously before SplashScreen starts.
                preferences.edit().putBoolean("my_first_time",true).commit();
                Intent goSecond = new Intent(getApplicationContext(),SplashScreen.class);
                startActivity(goSecond);
                // Removes this screen from the back stack, so Back from the splash screen does not
                // return here.
                finish();
            }
        });

    }
}
