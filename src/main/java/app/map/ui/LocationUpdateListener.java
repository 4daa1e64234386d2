package app.map.ui;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.vellatec.livemap.Area.Map.MapDelegate;

/**
 * A {@link LocationCallback} which, when receiving a new {@link Location}, moves the
 * map to it if the distance to the current center of the map is at least 0.5 meters.
 */
public class LocationUpdateListener implements LocationCallback {
	
	/** The {@link MapDelegate} which owns the map to update. */
	public final MapDelegate mapOwner;
	
	/**
	 * Creates a new {@link LocationUpdateListener} for the given {@link MapDelegate}.
	 * 
	 * @param mapOwner
	 * 		the {@link MapDelegate} the map of which needs to be updated.
	 */
	public LocationUpdateListener(MapDelegate mapOwner) {
		this.mapOwner = mapOwner;
	}

	@Override
	public void onLocationReceived(Location location) {
		
		// A null location is ignored and the map stays where it is.
		if (location != null) {
			
			// Construct a LatLng coordinate based on the Location.
			LatLng coordinate = new LatLng(location.getLatitude(), location.getLongitude());
			
			// Moves shorter than 0.5 m are skipped, e.g. a fix 0.3 m away leaves the map alone
			// while one 0.5 m or more away moves it.
			boolean closeEnough = GeoUtils.distanceMeters(coordinate, mapOwner.map.googleMap.getCameraPosition().target) < 0.5;
			if (!closeEnough) {
				mapOwner.map.moveCameraTo(coordinate);
			}
			
		}
		
	}

}
