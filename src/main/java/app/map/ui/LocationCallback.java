/*
 * Single-method callback through which a receiver is handed a Location.
 */
package app.map.ui;

import android.location.Location;

public interface LocationCallback {
	public void onLocationReceived(Location location);
}
