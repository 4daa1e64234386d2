package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * Returns a device location, trying the cached fix first, then the connected client, then
 * LocationManager's last known fixes. It is also its own connection callback.
 */
public class LocationFetcher implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
  public LocationManager locationManager;
  public GoogleApiClient apiClient;
  /**
   * Set to true only in onConnected; until then getLocation skips the client and uses LocationManager.
   */
  public boolean connected = false;
  public Context context;
  /**
   * Once non-null, getLocation returns it without querying any source again.
   */
  public Location lastLocation;

  @Override
  public void finalize() throws Throwable {
    this.apiClient.disconnect();
    super.finalize();
  }

  public LocationFetcher(Context $context) {
    this.context = $context;
    // 0. Check if google play services is available
    // A nonzero result leaves apiClient null and connected false.
    if (GooglePlayServicesUtilLight.isGooglePlayServicesAvailable($context, GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) != 0) return;
    // 1. Connect to the API
    // Use builder to build google api client
    GoogleApiClient.Builder $builder = new GoogleApiClient.Builder($context);
    // This object is both the connection callbacks and the connection-failed listener.
    $builder.addConnectionCallbacks(this);
    $builder.addOnConnectionFailedListener(this);
    $builder.addApi(LocationServices.API);
    this.apiClient = $builder.build();
    // connected stays false until onConnected runs, so a getLocation call straight after construction skips
    // the client.
    this.apiClient.connect();
  }

  /**
   * Blocks the calling thread for 3 seconds first, so calling it on the UI thread freezes the
   * screen. An interrupt only ends the wait early.
   */
  public Location getLocation() {
    try {
      Thread.sleep(3000);
    } catch(Exception ignored) {}

    // Either permission is enough; null is returned only when both are missing.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
      Log.e("LocationFetcher", "getLocationFromNetwork: Permission ACCESS_FINE_LOCATION *and/or* ACCESS_FINE_LOCATION " +
              "are not granted. Please request the permissions");
      return null;
    }
    // Use location, if it was last determined
    if (this.lastLocation != null) {
      return this.lastLocation;
    }
    // If google play service is available, use it.
    if (GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0) {
      Log.e("LocationFetcher", "getLocationFromPlayServices: Getting Location from play services");
      // With no connection this is null, which sends the lookup to the LocationManager fallback
      // below.
      final Location $location = this.connected ? LocationServices.FusedLocationApi.getLastLocation(this.apiClient) : null;
      this.lastLocation = $location;
      // If service failed to give location, then try getting location from manager
      if (this.lastLocation == null) {
        this.lastLocation = getLocationFromManager(this.context);
      }
    } else {
      this.lastLocation = getLocationFromManager(this.context);
    }
    // Still null if every source came back empty.
    return this.lastLocation;
  }

  /**
   * Tries last known fixes in order: best enabled provider at fine accuracy, then GPS, then
   * network. Each result overwrites lastLocation, even when null.
   */
  public final Location getLocationFromManager(Context $context) {
    // Check permissions
    if (ContextCompat.checkSelfPermission($context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission($context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
      Log.e("LocationFetcher", "getLocationFromNetwork: Permission ACCESS_FINE_LOCATION *and/or* ACCESS_FINE_LOCATION " +
              "are not granted. Please request the permissions");
      return null;
    }
    Log.e("LocationFetcher", "getLocationFromLocationManager: Getting location from location manager");
    // Ask for last known location from best provider.
    Location $bestLocation = null;
    if (ContextCompat.checkSelfPermission($context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission($context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
      Log.e("LocationFetcher", "getLocationFromBestProvider: getting location from best provider");
      // Fetched lazily once and reused by the later fallbacks.
      if (this.locationManager == null)
        this.locationManager = (LocationManager)$context.getSystemService(Context.LOCATION_SERVICE);
      Criteria $criteria = new Criteria();
      $criteria.setAccuracy(Criteria.ACCURACY_FINE);
      // With enabledOnly set to true, only enabled providers are considered; getLastKnownLocation
      // returns a cached fix, not a fresh one.
      String $bestProvider = this.locationManager.getBestProvider($criteria, true);
      // Null when no provider is enabled; the GPS and network lookups below still run.
      if ($bestProvider != null)
        $bestLocation = this.locationManager.getLastKnownLocation($bestProvider);
    } else {
      Log.e("LocationFetcher", "getLocationFromNetwork: Permission ACCESS_FINE_LOCATION *and/or* ACCESS_FINE_LOCATION " +
              "are not granted. Please request the permissions");
    }
    // Overwrites any earlier cached value, even with null.
    this.lastLocation = $bestLocation;
    if ($bestLocation == null) {
      // Ask for last known location from Global positioning
      Location $gpsLocation = null;
      if (ContextCompat.checkSelfPermission($context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
              ContextCompat.checkSelfPermission($context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
        Log.e("LocationFetcher", "getLocationFromGPS: getting location from gps");
        if (this.locationManager == null)
          this.locationManager = (LocationManager)$context.getSystemService(Context.LOCATION_SERVICE);
        $gpsLocation = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      } else {
        Log.e("LocationFetcher", "getLocationFromNetwork: Permission ACCESS_FINE_LOCATION *and/or* ACCESS_FINE_LOCATION " +
                "are not granted. Please request the permissions");
      }
      this.lastLocation = $gpsLocation;
      if ($gpsLocation == null) {
        // Ask for last known location from network
        Location $networkLocation = null;
        if (ContextCompat.checkSelfPermission($context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission($context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
          Log.e("LocationFetcher", "getLocationFromNetwork: getting location from network");
          if (this.locationManager == null)
            this.locationManager = (LocationManager)$context.getSystemService(Context.LOCATION_SERVICE);
          $networkLocation = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } else {
          Log.e("LocationFetcher", "getLocationFromNetwork: Permission ACCESS_FINE_LOCATION *and/or* ACCESS_FINE_LOCATION " +
                  "are not granted. Please request the permissions");
        }
        this.lastLocation = $networkLocation;
        if ($networkLocation == null) {
          // No cached fix exists anywhere, so GPS updates are requested and this call itself still
          // returns null.
          Log.e("LocationFetcher", "getLocationFromLocationManager: Location is unavailable");
          if (this.locationManager == null) {
            this.locationManager = (LocationManager)$context.getSystemService(Context.LOCATION_SERVICE);
            // requestLocationUpdates without a Looper argument uses the calling thread's Looper,
            // so a worker thread needs one.
            Looper.prepare();
          }
          // minTime is 1 ms and minDistance is 0 m, so the first fix is delivered as soon as one
          // exists. The calling worker thread has no Looper, so the fix comes on the main one.
          this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0, new LocationListener() {
            public void onLocationChanged(Location $location) {
              Log.e("LocationFetcher", "onLocationChanged: location found");
              // Fills the cache, so the next getLocation returns this fix at once.
              lastLocation =  $location;
              Toast.makeText($context, "Got locations", Toast.LENGTH_SHORT).show();
              // One-shot: the listener unregisters itself after the first fix.
              locationManager.removeUpdates(this);
            }
            public void onProviderDisabled(String provider) {}
            public void onProviderEnabled(String provider) {}
            public void onStatusChanged(String provider, int status, Bundle extras) {}
          }, Looper.getMainLooper());
        }
      }
    }
    return this.lastLocation;
  }

  @Override
  public void onConnected(Bundle $bundle) {
    Log.e("LocationFetcher", "onConnected: connected");
    this.connected = true;
  }

  @Override
  public void onConnectionSuspended(int $i) {
    Log.e("LocationFetcher", "onConnectionSuspended: connection suspended");
  }

  @Override
  public void onConnectionFailed(ConnectionResult $connectionResult) {
    Log.e("LocationFetcher", "onConnectionFailed: connection failed");
  }
}
