/*
 * On click, opens a dialog with no title built from the map_type layout and colours the label of
 * the map's current type. Each of the four rows gets a listener that sets its type on
 * map.googleMap and then closes the dialog. The Map serves both as the dialog's Context and as the
 * holder of the GoogleMap, so googleMap must already be set when a click arrives.
 */
package app.map.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.vellatec.livemap.Area.Map;
import com.vellatec.livemap.R;

/**
 * Shows a dialog in which the user picks the map type (normal, satellite, terrain or
 * hybrid); the current type is highlighted.
 */
public class MapTypeClickListener implements View.OnClickListener {

	/** The {@link Map} whose map type is changed. */
	public final Map map;

	/**
	 * @param map
	 * 		the {@link Map} whose map type is changed.
	 */
	public MapTypeClickListener(Map map) {
		this.map = map;
	}

	@Override
	public void onClick(View v) {

		final Dialog dialog = new Dialog(map);
		// The no-title feature must be requested before setContentView, or Android throws when the
		// feature is requested after content was added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.map_type);

		int currentType = map.googleMap.getMapType();
		// GoogleMap numbers its types from NORMAL as 1 to HYBRID as 4, so subtracting one gives 0
		// to 3. For example, SATELLITE (2) becomes 1, and MAP_TYPE_NONE (0) becomes -1, which
		// highlights no label.
		int mapType = currentType - 1;

		final LinearLayout llNormal=(LinearLayout)dialog.findViewById(R.id.rl_normal);
		final LinearLayout llSatellite=(LinearLayout)dialog.findViewById(R.id.rl_satellite);
		final LinearLayout llTerrain=(LinearLayout)dialog.findViewById(R.id.rl_terrain);
		final LinearLayout llHybrid=(LinearLayout)dialog.findViewById(R.id.rl_hybrid);

		final TextView tvNormal=(TextView)dialog.findViewById(R.id.tv_normal);
		final TextView tvSatellite=(TextView)dialog.findViewById(R.id.tv_satellite);
		final TextView tvTerrain=(TextView)dialog.findViewById(R.id.tv_terrain);
		final TextView tvHybrid=(TextView)dialog.findViewById(R.id.tv_hybrid);

		if(mapType==0)
			tvNormal.setTextColor(map.getResources().getColor(R.color.colorPrimary));
		else if(mapType==1)
			tvSatellite.setTextColor(map.getResources().getColor(R.color.colorPrimary));
		else if(mapType==2)
			tvTerrain.setTextColor(map.getResources().getColor(R.color.colorPrimary));
		else if(mapType==3)
			tvHybrid.setTextColor(map.getResources().getColor(R.color.colorPrimary));

		// Each row applies its own type and dismisses the dialog, so one tap both changes the map
		// and closes the picker.
		llNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				dialog.dismiss();

			}
		});
		llSatellite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				dialog.dismiss();
			}
		});
		llTerrain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
				dialog.dismiss();
			}
		});
		llHybrid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				dialog.dismiss();
			}
		});

		dialog.show();
	
	}
}
