/*
 * Computes the great-circle distance in meters between two LatLng points with the haversine
 * formula, on a sphere of fixed radius.
 */
package app.map.ui;

import com.google.android.gms.maps.model.LatLng;

public class GeoUtils {

	private static final double EARTH_RADIUS = 6371000;

	/**
	 * Haversine distance between two coordinates, in meters.
	 */
	public static double distanceMeters(LatLng latLng1, LatLng latLng2)
	{
		final double lat1 = Math.toRadians(latLng1.latitude);
		final double lon1 = Math.toRadians(latLng1.longitude);
		final double lat2 = Math.toRadians(latLng2.latitude);
		final double lon2 = Math.toRadians(latLng2.longitude);
		
		final double latDistance = lat1 - lat2;
		final double lonDistance = lon1 - lon2;
		
		final double latDistance2 = Math.sin(latDistance * 0.5);
		final double lonDistance2 = Math.sin(lonDistance * 0.5);
		
		// For two points one degree of latitude apart on the same meridian, a is about 7.6e-5 and
		// c is about 0.01745 rad, so the result is about 111195 m.
		double a = latDistance2 * latDistance2 + lonDistance2 * lonDistance2 * Math.cos(lat1) * Math.cos(lat2);
		double c = 2.0 * Math.asin(Math.sqrt(a));
		
		return EARTH_RADIUS * c;
	}

}
