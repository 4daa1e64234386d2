package app.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;

import java.util.List;
import java.util.Locale;

/**
 * The device's position for the screens that place the user. Built on a worker thread: it reads
 * whether a location provider is on, takes the fix from LocationFetcher (null when there is none)
 * and looks up the fix's city for the marker title.
 */
public class LocationTrackerService {
    public final Context context;
    public boolean gpsAvailable;
    public Location location;
    public double latitude;
    public double longitude;
    public String city;
    public boolean geocodeFailed;

    public LocationTrackerService(Context $context) {
        this.context = $context;
        LocationManager $manager = (LocationManager) $context.getSystemService(Context.LOCATION_SERVICE);
        this.gpsAvailable = $manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || $manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!this.gpsAvailable) return;
        this.location = new LocationFetcher($context).getLocation();
        if (this.location == null) return;
        this.latitude = this.location.getLatitude();
        this.longitude = this.location.getLongitude();
        try {
            List<Address> $addresses = new Geocoder($context, Locale.getDefault()).getFromLocation(this.latitude, this.longitude, 1);
            this.city = $addresses.get(0).getLocality();
        } catch (Exception e) {
            this.geocodeFailed = true;
        }
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    /**
     * The "GPS is not enabled" prompt; Settings opens the location settings.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder $b = new AlertDialog.Builder(this.context);
        $b.setTitle("GPS Settings");
        $b.setMessage("GPS is not enabled. First enable GPS using setting menu.");
        $b.setPositiveButton("Settings", new OpenSettingsListener(this));
        $b.setNegativeButton("Cancel", new GpsSettingsCancelListener(this));
        $b.show();
    }
}
