package com.vellatec.livemap.SpeedMeter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vellatec.livemap.R;

/**
 * Shows the current speed from GPS fixes. MainActivity opens it only once both location
 * permissions are granted.
 */
public class Activity_SpeedMeter extends AppCompatActivity implements LocationListener {
	public LocationManager locationManager;
	public TextView speedView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_speedometer);
		setTitle("Speedometer");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		speedView = (TextView) findViewById(R.id.tvSpeed);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Checked on every resume, so coming back from the settings with GPS on starts the updates.
	 */
	@Override
	@SuppressLint("MissingPermission")
	public void onResume() {
		super.onResume();
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("GPS is off");
			builder.setMessage("Turn on GPS to see your speed");
			builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			});
			builder.create().show();
			return;
		}
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
	}

	@Override
	public void onPause() {
		super.onPause();
		locationManager.removeUpdates(this);
	}

	/**
	 * The fix's speed is in m/s; times 3.6 gives km/h, e.g. 10 m/s shows "36 km/h".
	 */
	@Override
	public void onLocationChanged(Location location) {
		speedView.setText(Math.round(location.getSpeed() * 3.6f) + " km/h");
	}

	// Abstract in LocationListener before Android 11, so they are needed on older devices.
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
