package com.vellatec.livemap.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vellatec.livemap.R;

/**
 * Shows the device's heading, worked out from the accelerometer and the magnetic field sensor.
 */
public class Activity_compass extends AppCompatActivity implements SensorEventListener {
	public SensorManager sensorManager;
	public Sensor accelerometer;
	public Sensor magnetometer;
	public TextView headingView;
	/**
	 * The latest reading of each sensor; the heading needs both, so nothing is shown until each
	 * has reported once.
	 */
	public float[] gravity;
	public float[] geomagnetic;
	public String[] points = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_compass);
		setTitle("Compass");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		headingView = (TextView) findViewById(R.id.tvHeading);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	/**
	 * The sensors are listened to only while the screen is in front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (accelerometer == null || magnetometer == null) {
			headingView.setText("This device has no compass sensor");
			return;
		}
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			gravity = event.values.clone();
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			geomagnetic = event.values.clone();
		}
		float[] rotation = new float[9];
		if (gravity != null && geomagnetic != null
				&& SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
			float[] orientation = new float[3];
			SensorManager.getOrientation(rotation, orientation);
			// The azimuth runs from -180 to 180 degrees; it is turned into 0-359, e.g. -90 gives
			// 270, which is W. Each compass point covers 45 degrees centred on it.
			int degrees = ((int) Math.round(Math.toDegrees(orientation[0])) + 360) % 360;
			headingView.setText(degrees + "° " + points[Math.round(degrees / 45f) % 8]);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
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
