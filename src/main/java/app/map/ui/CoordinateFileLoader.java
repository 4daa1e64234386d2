package app.map.ui;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.vellatec.livemap.Area.Map;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;

/**
 * Abstract class with a static {@link #loadCoordinates(Uri, Map)}
 * method which loads a CSV file of coordinates onto a {@link Map}.
 */
public abstract class CoordinateFileLoader {

	public static final int DEFAULT_VALUE;

	static {
		DEFAULT_VALUE = 0;
	}
	
	/**
	 * Reads a CSV file containing GPS coordinates (DD format) specified by the provided
	 * {@link Uri}, replaces the points of the {@link Map} with them and moves the map to
	 * the first one. Lines that can not be parsed are skipped.
	 * 
	 * @param contentUri
	 * 		the {@link Uri} of the (CSV) file.
	 * @param map
	 * 		the {@link Map} through which loading actions are performed.
	 * 
	 * @throws IOException
	 * 		if the file can not be opened, read or closed.
	 */
	public static void loadCoordinates(
			Uri contentUri, final Map map) throws IOException {
		// All lines are parsed before the map is touched, so a read error thrown here leaves the
		// current points as they were.
		LinkedList<LatLng> coordinates = new LinkedList<>();

		BufferedReader reader = new BufferedReader(
				new InputStreamReader(map.getContentResolver().openInputStream(contentUri)));

		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// ',' is tried first as columns separator...
				String[] positionTokens = line.split(",");
				// Only exactly two comma fields are accepted; "1.5,2.5,3" falls back to ';' splitting,
				// fails, and the line is skipped.
				if (positionTokens.length != 2) {
					//...and ';' is supported
					positionTokens = line.split(";");
				}
				try {
					// Latitude comes first, then longitude.
					coordinates.add(new LatLng(Double.parseDouble(positionTokens[0]),
							Double.parseDouble(positionTokens[1])));
				} catch (Exception e) {
					e.printStackTrace(); // to see it happen, but nothing else can be done
				}
			}
		} finally {
			// Closed even when a read fails partway.
			reader.close();
		}
		
		// Existing points are cleared even when the file yields no coordinates; the camera only
		// moves if there is at least one.
		map.clearPoints();
		for (int i = 0; i < coordinates.size(); i++) {
			map.addPoint(coordinates.get(i));
		}
		if (!coordinates.isEmpty()) {
			map.moveCameraTo(coordinates.get(0));
		}
	}
}
