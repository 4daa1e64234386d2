/*
 * Shows the privacy policy layout under a fixed title, with no behaviour beyond setting up the
 * screen.
 */
package com.vellatec.livemap;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityPrivacyPolicy extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		setTitle("Privacy Policy");
	}
}
