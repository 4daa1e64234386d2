/*
 * Shows a traffic map and, once location permission and a network connection are confirmed, marks
 * the device's position on it. onCreate resets two static flags and requests the map
 * asynchronously. While a location is still pending and no GPS prompt has been shown, onResume
 * starts CheckLocationTask, whose background thread calls checkLocationPermissions. That call
 * either hands off to TrafficPermissionRunnable or calls checkConnectionAndLocate, which chooses
 * one Runnable from the network and locator state and posts it to the UI thread.
 * onRequestPermissionsResult calls checkConnectionAndLocate again when every requested permission
 * comes back granted.
 */
package com.vellatec.livemap;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import app.location.CancelDialogListener;
import app.location.LocationTrackerService;
import app.location.OpenLocationSettingsListener;
import app.location.TrafficActionClickListener;
import app.location.TrafficPermissionRunnable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.map.ui.DismissDialogListener;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class Activity_Traffic extends AppCompatActivity implements OnMapReadyCallback
{
	public GoogleMap googleMap;
	/**
	 * Static, so they outlive one instance; onCreate resets both. locationPending is cleared only
	 * by the marker runnable and gpsPromptShown is set only by the GPS dialog runnable, and
	 * together they decide whether onResume runs the check again.
	 */
	public static boolean locationPending=true,gpsPromptShown=false;
	/**
	 * Rebuilt on every checkLocationPermissions call to hold the permissions found not granted;
	 * public so code holding the activity can read it.
	 */
	public ArrayList<String> missingPermissions;
	public SupportMapFragment mapFragment;
	/**
	 * Last point marked on the map, written both by map taps and by a successful locate.
	 */
	public LatLng currentLocation=null;
	/**
	 * Replaced on each connected checkConnectionAndLocate call; the posted runnables read its
	 * fields later on the UI thread.
	 */
	public LocationTrackerService locator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_traffic);	
		setTitle("Traffic Map");		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Reset here because static values from an earlier instance would otherwise block the
		// check in onResume.
		locationPending=true;
		gpsPromptShown=false;	
		
			mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			// googleMap stays null until onMapReady is called back, so map work in the locate
			// runnable expects that callback to have run.
			mapFragment.getMapAsync(this);			
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{

		getMenuInflater().inflate(R.menu.main_traffic, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		
		
		// The search item is consumed without doing anything.
		case R.id.action_search:
		{
			return true;
		}
		case android.R.id.home:
		{
			finish();		
			return true;
		}			
		default:
		{
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Example: on the first resume after onCreate both flags are reset, so the check runs.
		// Once the GPS dialog has shown, gpsPromptShown is true and later resumes skip the check.
		// Once a marker is placed, locationPending is false and they skip it too.
		if(locationPending && !gpsPromptShown)
			new CheckLocationTask().execute();
	}

	/**
	 * Called on the AsyncTask background thread, so any UI work goes through runOnUiThread, here
	 * or inside checkConnectionAndLocate.
	 */
	public static void checkLocationPermissions(final Activity_Traffic activity_Traffic) 
	{
   			activity_Traffic.missingPermissions = new ArrayList<String>();	   			
   			// Either permission is enough to locate, as for the map in onMapReady.
   			if (ContextCompat.checkSelfPermission(activity_Traffic,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
   					&& ContextCompat.checkSelfPermission(activity_Traffic,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) 
   			{
   				activity_Traffic.missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
   			}
   			// Coarse is tested on its own, so with fine granted but coarse denied the list is
   			// [COARSE]; with both denied it is [FINE, COARSE].
   			if (ContextCompat.checkSelfPermission(activity_Traffic,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) 
   			{
   				activity_Traffic.missingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
   			}

   			if (activity_Traffic.missingPermissions != null && activity_Traffic.missingPermissions.size() > 0) 
   			{
   				// At least one location permission is not PERMISSION_GRANTED, and
   				// TrafficPermissionRunnable takes over on the UI thread.
   				activity_Traffic.runOnUiThread(new TrafficPermissionRunnable(activity_Traffic));
   			}
   			else 
   			{ 
   				if(ContextCompat.checkSelfPermission(activity_Traffic, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED	   						
   						|| ContextCompat.checkSelfPermission(activity_Traffic, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
   				{
   					activity_Traffic.checkConnectionAndLocate();  					
   				}
   				else
   				{

   	   				new AlertDialog.Builder(activity_Traffic).setMessage("").setCancelable(false).setPositiveButton("Ok",new DismissDialogListener()).create().show();
   					
   				}   				
   			}
   		
		
	}

	@Override
	public void onMapReady(GoogleMap googleMap) 
	{
		// Kept in a field so the locate runnable and the tap listener can add markers later.
		this.googleMap=googleMap;
		this.googleMap.getUiSettings().setZoomControlsEnabled(true);
		
		// Without either permission the map keeps only its zoom controls: no my-location layer, no
		// traffic layer and no tap handling are set up.
		if(ContextCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			return;
		}
		
      googleMap.setMyLocationEnabled(true);      
      googleMap.setTrafficEnabled(true);
		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() 
		{			
			public void onMapClick(LatLng latLng) 
			{
				// Each tap clears every marker, including one placed by checkConnectionAndLocate,
				// then marks the tapped point at zoom 13.
				currentLocation=latLng;
				googleMap.clear();
				googleMap.addMarker(new MarkerOptions().position(currentLocation));
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation,13.0f));
			}
		}
		);

      
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) 
   	{
   		boolean allGranted = true;
   		boolean showSettingsRationale=false;
   		switch (requestCode) 
   		{
	   		// Only request code 83 is handled; results for any other code do nothing here.
	   		case 83:
	   		{
	   			// An empty result array, which Android delivers when the request is interrupted,
	   			// leads to no action.
	   			if (grantResults.length > 0) 
	   			{
	   				for (int i = 0; i < grantResults.length; i++) 
		   			{
	   					// The first denial for which the rationale check returns true stops the scan, so later
	   					// entries are not examined.
	   					if (grantResults[i] != PackageManager.PERMISSION_GRANTED && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) 
		   				{
		   					showSettingsRationale=true;
		   					allGranted=false;
		   					break;
		   				}	   					
	   					else if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])){
		   					allGranted = false;
		   				}
		   			}
	   				// Example: [GRANTED, GRANTED] locates. A first denial whose rationale check is
	   				// true shows the dialog below. [GRANTED, DENIED] with no rationale shows one
	   				// settings dialog and does not locate.
	   				if(allGranted)
	   					checkConnectionAndLocate();
	   				
	   				if(showSettingsRationale)
	   				{
	   					// The positive button hands this activity to TrafficActionClickListener;
	   					// the negative one only dismisses.
	   					new AlertDialog.Builder(this)
	   							.setMessage("Media Connect needs storage, camera permissions in order to use all functionality")
	   							.setCancelable(false)
	   							.setPositiveButton("Give Permission", new TrafficActionClickListener(this))
	   							.setNegativeButton("No", new DismissDialogListener())
	   							.create().show();						
	   				}
	   				else
	   				{
	   					// Shows one dialog per denied permission whose rationale check is false, so
	   					// two such denials stack two dialogs.
	   					for(int i=0;i<grantResults.length;i++)
	   					{
		   					if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) 
		   					{
		   						new AlertDialog.Builder(this)
		   						.setMessage("User does not have permissions for camera access please go to setting and provide the permission.")
		   						.setCancelable(false)
		   						.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			   						{
											
											public void onClick(DialogInterface dialog, int which) 
											{
												dialog.dismiss();
												
											}
										})												
		   						.create().show();
		   					}
	   					}
	   				}
	   			}		        
	        
	   		break;	   			
 
	   		}
   		}
   			
   		
   	}
	/**
	 * Chooses exactly one action on whichever branch is taken and posts it with runOnUiThread. It
	 * is reached from the background thread via CheckLocationTask and from the UI thread via the
	 * permission result, so dialogs and map calls always run on the UI thread. An exception while
	 * choosing is logged and nothing is posted.
	 */
	public final void checkConnectionAndLocate() 
	{
		// Final and assigned exactly once on each branch, which the compiler checks before the
		// post at the end of the try.
		final Runnable action;
		
		try
		{
			ConnectivityManager connManager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Either transport being connected is enough; a transport the device lacks has no info.
			boolean networkAvailable=(mWifi!=null && mWifi.isConnected()) || (mMobile!=null && mMobile.isConnected());
			
			if ( networkAvailable)
			{														
												
							// A new locator on every call; gpsAvailable, location and
							// geocodeFailed are read right after construction, so they must be set
							// when the constructor returns.
							locator=new LocationTrackerService(Activity_Traffic.this);
							
							if(locator.gpsAvailable) 
							{								
								if(locator.location!=null)
								{	
									// Also stored in currentLocation, so the listener set in onMapReady and
									// this path share one field.
									final LatLng myLocation=currentLocation=new LatLng(locator.getLatitude(), locator.getLongitude());
									
									action=new Runnable()
									{
										public void run()
										{
												MarkerOptions markerOptions=new MarkerOptions();
												markerOptions.position(myLocation);
												// The marker title comes from locator.city.
												markerOptions.title(locator.city);
												googleMap.addMarker(markerOptions);
												googleMap.moveCamera (CameraUpdateFactory.newLatLngZoom(myLocation,13.0f));
												// Clearing the flag stops later onResume calls from
												// repeating the check.
												locationPending=false;												
										}
									};									
								}
								else if(locator.geocodeFailed)
								{
									// Posts nothing useful, so locationPending stays true and the
									// next resume retries while gpsPromptShown is false.
									action=new Runnable()
									{
										public void run()
										{
										}
									};	
								}
								else
								{
									// Same as the geocode-failure case: no marker is placed and
									// the check can run again on the next resume.
									action=new Runnable()
									{
										public void run()
										{
										}
									};			
								}
									
							}
							else
							{
								// GPS is off: ask the user to enable it
								action=new Runnable()
								{
									public void run() 
									{
										// Set before the dialog shows, so a resume after this
										// prompt, such as returning from settings, does not start
										// another check.
										gpsPromptShown=true;
										// The dialog is built on the locator's context, and both
										// buttons receive the locator.
										AlertDialog.Builder builder=new AlertDialog.Builder(locator.context);
										builder.setTitle("Use Location?");
										builder.setMessage("Enable GPS location for find traffic at your current location.");
										builder.setPositiveButton("Enable GPS", new OpenLocationSettingsListener(locator));
										builder.setNegativeButton("Cancel", new CancelDialogListener(locator));
										builder.show();
									}			
									
								};																												
							}		
				
				
			}
			else
			{				
				action=new Runnable() 
				{					
					public void run() 
					{	
						new AlertDialog.Builder(Activity_Traffic.this)
						.setTitle("No Internet")									
						.setMessage("Please check your internet / Wi-Fi connection")																								
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
						{								
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.cancel();
							}							
						})
						.show();
					}
					
				};			
			}
			// When called from the UI thread runOnUiThread runs the action at once; from the
			// background task it is queued.
			runOnUiThread(action);
		}catch(Exception e){ Log.e("", ""+e);}
	}
				
	/**
	 * Inner rather than static so doInBackground can pass the outer activity to
	 * checkLocationPermissions.
	 */
	public class CheckLocationTask extends AsyncTask<Void, Void, Void> 
   	{
   		
		
   		@Override
		public Void doInBackground(Void...params) 
   		{
   			checkLocationPermissions(Activity_Traffic.this);
   			return null;
   		}   		
   	}

				
}
