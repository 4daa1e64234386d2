/*
 * Shows the device's current position on a Google map with a marker, fills an address panel by
 * reverse geocoding that position, and offers buttons to open directions, share a map link and
 * copy the address. Each resume starts LocationLoadTask, whose background step checks both
 * location permissions and, when both are held, calls showLocation. showLocation needs Wi-Fi or
 * mobile connectivity and GPS through LocationTrackerService before it places the marker and
 * starts AddressLookupTask. When a permission is missing, MyLocationPermissionRunnable runs on the
 * UI thread, and permission results with request code 83 come back through
 * onRequestPermissionsResult. currentLocation is shared state: showLocation sets it, and the click
 * handlers and the address lookup read it.
 */
package com.vellatec.livemap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.location.MyLocationActionListener;
import app.location.MyLocationCloseListener;
import app.location.MyLocationDismissListener;
import app.location.MyLocationPermissionRunnable;
import app.location.LocationTrackerService;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Activity_MyLocation extends AppCompatActivity implements OnMapReadyCallback {

	public GoogleMap googleMap;
	/**
	 * Stays null until showLocation obtains a fix; the directions handler returns early while it
	 * is null.
	 */
	public LatLng currentLocation;
	public LinearLayout addressLayout;
	public SupportMapFragment mapFragment;
	public TextView directionView;
	public ProgressDialog progressDialog;
	public TextView shareView;
	public TextView addressView;
	public TextView copyView;
	/**
	 * Replaced by a new tracker on each showLocation call; its city becomes the marker title.
	 */
	public LocationTrackerService locationHelper;
	/**
	 * Rebuilt empty on every requestLocationPermissions call, then filled with each location
	 * permission not granted at that moment.
	 */
	public ArrayList<String> missingPermissions;

	/**
	 * Runs on LocationLoadTask's background thread. UI work goes through runOnUiThread here, and
	 * showLocation posts its own dialogs and map work the same way.
	 */
	public static void requestLocationPermissions(Activity_MyLocation callback) {
		callback.missingPermissions = new ArrayList<>();
		if (ContextCompat.checkSelfPermission(callback, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			callback.missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (ContextCompat.checkSelfPermission(callback, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			callback.missingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		// Any missing permission sends control to the permission runnable. The final else is
		// reached only if the second pair of checks disagrees with the first.
		if (callback.missingPermissions != null && callback.missingPermissions.size() > 0) {
			callback.runOnUiThread(new MyLocationPermissionRunnable(callback));

		} else if (ContextCompat.checkSelfPermission(callback, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(callback,
				Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {

			callback.showLocation();

		} else {
			new AlertDialog.Builder(callback).setMessage("").setCancelable(false)
					.setPositiveButton("Ok", new MyLocationDismissListener(callback))
					.create().show();
		}
	}

	/**
	 * Handles the map requested in onCreate with getMapAsync(this). Either permission is enough to
	 * show the blue location dot, and the built-in my-location button is hidden while zoom
	 * controls stay on.
	 */
	@Override
	@SuppressLint("ResourceType")
	public void onMapReady(GoogleMap map) {
		this.googleMap = map;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			this.googleMap.setMyLocationEnabled(true);
			this.googleMap.getUiSettings().setZoomControlsEnabled(true);
			UiSettings uiSettings = this.googleMap.getUiSettings();
			uiSettings.setMyLocationButtonEnabled(false);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions,final int[] grantResults) {
		// allowed stays true only if every result is granted. deny becomes true when a refused
		// permission can still show a rationale, which the platform reports as false once the user
		// has chosen not to be asked again.
		boolean allowed = true;
		boolean deny = false;
		switch (requestCode) {
			// Only request code 83 is handled; every other code returns without action.
			case 83:
				if (grantResults.length > 0) {
					for (int i = 0; i < grantResults.length; i++) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) { //granted 0
							allowed = allowed && true;
						} else { //deny -1
							allowed = false;
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
								deny = true;
							}
						}
					}
					if (allowed == true) {
						showLocation();
					}
					if (deny == true) {
						new AlertDialog.Builder(this).setMessage("Media Connect needs storage, camera permissions in order to use all functionality")
								.setCancelable(false).setPositiveButton("Give Permission", new MyLocationActionListener(this))
								.setNegativeButton("No", new MyLocationCloseListener(this)).create().show();
					} else {
						// Reached only when no refused permission can show a rationale. Each such
						// refused permission opens its own settings dialog, so two refusals of
						// this kind stack two dialogs.
						for (int j = 0; j < grantResults.length; j++) {
							//deny -1
							if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
								if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[j])) {

								} else {
									new AlertDialog.Builder(this).setMessage("User does not have permissions for camera access please go to setting and provide the permission.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									}).create().show();
								}
							}
						}
					}
				}
				break;
			default:
				return;
		}
	}

	/**
	 * Any exception in the checks or the tracker setup is logged and dropped, so the screen then
	 * just keeps the bare map.
	 */
	public final void showLocation() {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifiInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			Runnable run = null;

			// Connectivity is checked before GPS, so with no network the "No Internet" dialog wins
			// even when GPS is on.
			if ((wifiInfo != null && wifiInfo.isConnected())
					|| (mobileInfo != null && mobileInfo.isConnected())) {

				locationHelper = new LocationTrackerService(
						Activity_MyLocation.this);
				if (locationHelper.gpsAvailable) {
					if (locationHelper.location != null) {
						// Writes the field and keeps a final local copy for the anonymous map
						// callback.
						final LatLng currentLocation = this.currentLocation = new LatLng(
								this.locationHelper.getLatitude(),
								this.locationHelper.getLongitude());
						runOnUiThread(new Runnable() {
							public void run() {
								// The fix can come before the map, which getMapAsync hands over
								// once it is ready.
								mapFragment.getMapAsync(new OnMapReadyCallback() {
									public void onMapReady(GoogleMap map) {
										MarkerOptions options = new MarkerOptions();
										options.position(currentLocation);
										options.title(
												Activity_MyLocation.this.locationHelper.city);
										map.addMarker(options);
										map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16.0f));

										// Started only after the marker is placed, so
										// currentLocation is already set when the geocoder reads
										// it.
										AddressLookupTask lookupTask = new AddressLookupTask();
										lookupTask.execute();
									}
								});
							}
						});
						Log.e("LOCation from map gps", ""
								+ locationHelper.getLatitude() + ","
								+ locationHelper.getLongitude());
						// Returning here skips the runOnUiThread(run) call below, because the
						// marker work has already been posted.
						return;
					} else {
						// No location fix yet: nothing is shown
						run = locationHelper.geocodeFailed ? new Runnable() {
							public void run() {
							}
						} : new Runnable() {
							public void run() {
							}
						};
					}
				} else {
					run = new Runnable() {
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Activity_MyLocation.this);

							builder.setTitle("Use Location?");
							builder.setMessage("Please enable GPS for get your location");

							builder.setPositiveButton("Enable GPS",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											// Opens the system location settings. Coming back
											// resumes the activity, and onResume then repeats the
											// whole permission and location check.
											Intent intent = new Intent(
													"android.settings.LOCATION_SOURCE_SETTINGS");
											startActivity(intent);
										}
									});
							builder.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

							builder.show();
						}
					};
				}
			} else {
				run = new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(Activity_MyLocation.this);

						builder.setTitle("No Internet");
						builder.setMessage("Please check your internet / Wi-Fi connection");

						builder.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						builder.show();
					}
				};
			}
			// run is assigned on every path that reaches this line: the empty no-fix runnables,
			// the GPS dialog or the no-internet dialog.
			runOnUiThread(run);
		} catch (Exception e) {
			Log.e("", e.toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_location);
		setTitle("My Location");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		progressDialog = new ProgressDialog(Activity_MyLocation.this);
		progressDialog.setMessage("Showing ad");
		progressDialog.setCancelable(false);
		shareView = (TextView) findViewById(R.id.tvShare);
		directionView = (TextView) findViewById(R.id.tvDirection);
		copyView = (TextView) findViewById(R.id.tvCopy);
		addressLayout = (LinearLayout) findViewById(R.id.llAddress);
		addressView = (TextView) findViewById(R.id.addr);
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// Delivers the map to onMapReady, independently of the marker callback that showLocation
		// registers later.
		mapFragment.getMapAsync(this);

		directionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentLocation == null) {
					return;
				}
				// For example, a fix at 12.5, 3.25 gives "saddr=12.5,3.25(Your Location)&daddr="
				// with an empty destination.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("http://maps.google.com/maps?saddr="
								+ currentLocation.latitude + ","
								+ currentLocation.longitude + "(Your Location)"
								+ "&daddr="));
				// Targets the Google Maps app's activity directly.
				intent.setClassName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");

				// If that activity cannot be resolved, the intent is rebuilt without a class name
				// so any handler for the URL can open it.
				if (intent.resolveActivity(getPackageManager()) == null) {
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?saddr="
									+ currentLocation.latitude
									+ "," + currentLocation.longitude
									+ "(Your Location)" + "&daddr="));
				}
				startActivity(intent);
			}

		});

		shareView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_TEXT,
							"My Location: http://maps.google.com/maps?q=loc:"
									+ currentLocation.latitude
									+ ","
									+ currentLocation.longitude);
					intent.setType("text/plain");

					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

		copyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies whatever the address view shows, which is empty until AddressLookupTask
				// finishes.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData
						.newPlainText("Text Label", addressView
								.getText().toString());
				clipboard.setPrimaryClip(clip);

				Toast.makeText(getApplicationContext(), "Address Copied!", Toast.LENGTH_SHORT).show();
			}
		});


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The action-bar up arrow acts like back, and the item still passes to the superclass.
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Moves the permission check off the UI thread. The pre- and post-execute steps add nothing to
	 * the base behaviour.
	 */
	public class LocationLoadTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... params) {
			requestLocationPermissions(Activity_MyLocation.this);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume starts a new task, so the check and the marker placement repeat each time
		// the screen returns to the foreground.
		Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_LONG).show();
		LocationLoadTask locationLoadTask = new LocationLoadTask();
		locationLoadTask.execute();
	}

	/**
	 * Builds the address string on a background thread, then shows it and reveals the address
	 * panel in onPostExecute on the UI thread.
	 */
	public class AddressLookupTask extends
			AsyncTask<Void, Void, Void> {


		/**
		 * Starts empty, so a failed lookup or one with no result shows empty text.
		 */
		public String address = "";

		@Override
		public Void doInBackground(Void... params) {

			Geocoder geocoder;
			List<Address> addresses;
			geocoder = new Geocoder(Activity_MyLocation.this, Locale.getDefault());

			try {
				// 1 = maximum number of results
				addresses = geocoder.getFromLocation(
						currentLocation.latitude,
						currentLocation.longitude, 1);

				// Only the first result is used. The parts are joined as line, city, state,
				// country and postal code, and null parts are skipped, giving "Line, City, State,
				// Country Code" when all five are present.
				if (addresses != null && addresses.size() > 0) {
					String addr = addresses.get(0).getAddressLine(0);
					String city = addresses.get(0).getLocality();
					String state = addresses.get(0).getAdminArea();
					String country = addresses.get(0).getCountryName();
					String postalCode = addresses.get(0).getPostalCode();
					if (addr != null)
						address += addr + ", ";
					if (city != null) {
						address += city + ", ";
					}

					if (state != null)
						address += state + ", ";
					if (country != null)
						address += country + " ";
					if (postalCode != null)
						address += postalCode;
				}
			} catch (IOException e) {
				// An IOException, such as the geocoder service being unreachable, leaves the
				// address empty; onPostExecute still runs and shows it.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The panel is revealed on the first finished lookup and stays visible afterwards.
			if (addressLayout.getVisibility() == View.GONE) {
				addressLayout.setVisibility(View.VISIBLE);
			}
			addressView.setText(address);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}


}
