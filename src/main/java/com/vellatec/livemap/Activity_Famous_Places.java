/*
 * Lists 31 world landmarks, each with a picture, and on a tap asks the Google Maps app to open
 * Street View at that landmark's coordinates. imageIds, names and locations are parallel arrays
 * read at the same list position. names sets the row count, and the adapter and click handler
 * index the other two directly, so all three must keep the same length and order. Each resume
 * checks Wi-Fi and mobile connectivity and shows a closable warning dialog when neither is
 * connected.
 */
package com.vellatec.livemap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.maps.model.LatLng;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

public class Activity_Famous_Places extends AppCompatActivity {
    public ListView listView;
	/**
	 * Filled in onCreate with one coordinate per name, in the same order; index 8 is the Eiffel
	 * Tower entry.
	 */
	public ArrayList<LatLng> locations = new ArrayList<>();
	/**
	 * Drawable ids shown in the rows, one per name at the same index. The adapter reads them
	 * without a bounds check, so this array must be at least as long as names.
	 */
	public Integer[] imageIds = {
 			R.drawable.f_acropolis_athens,
			R.drawable.f_big_ben,
			R.drawable.f_brandenburg_gate,
			R.drawable.f_buckingham_palace,
			R.drawable.f_burj_khalifa,
			R.drawable.f_capitol_hill,
			R.drawable.f_centre_georges_pompidou,
			R.drawable.f_edinburgh_castle,
			R.drawable.f_effiel_tower,
			R.drawable.f_easter_island,
			R.drawable.f_the_great_buddha_kamakura,
			R.drawable.f_the_great_sphinx_giza_egipt,
			R.drawable.f_inukshuk,
			R.drawable.f_kaaba,
			R.drawable.f_kinderdijk,
			R.drawable.f_hagia_sophia,
			R.drawable.f_tower_of_pisa,
			R.drawable.f_london_eye,
			R.drawable.f_louvre_rivoli,
			R.drawable.f_mount_fuji,
			R.drawable.f_ming_tombs,
			R.drawable.f_notre_dame_de_paris,
			R.drawable.f_roman_forum,
			R.drawable.f_sagrada_familia,
			R.drawable.f_basil_cathedral_moscow_russia,
			R.drawable.f_siena,
			R.drawable.f_stonehenge,
			R.drawable.f_tower_bridge,
			R.drawable.f_tower_london,
			R.drawable.f_van_gogh_museum,
			R.drawable.f_zandvoort
	};
    public String[] names = {
			"Acropolis of Athens",
			"Big Ben",
			"Brandenburg Gate",
			"Buckingham Palace",
			"Burj Khalifa",
			"Capitol Hill",
			"Centre Georges Pompidou",
			"Edinburgh Castle",
			"Eiffel Tower",
			"Easter Island",
			"Great Buddha Kamakura",
			"Great Sphinx of Giza",
			"Inuksuk",
			"Kaaba",
			"Kinderdijk",
			"Hagia Sophia",
			"Leaning Tower of Pisa",
			"London Eye",
			"Louvre Rivoli",
			"Mount Fuji",
			"Ming tombs",
			"Notre Dame de Paris",
			"Roman Forum",
			"Sagrada Fam\u00edlia",
			"Saint Basil's Cathedral",
			"Siena",
			"Stonehenge",
			"Tower Bridge",
			"Tower of London",
			"Van Gogh Museum",
			"Zandvoort"
	};
	/**
	 * Set up in onCreate as a dialog that cannot be cancelled, with the message Showing ad.
	 */
	public ProgressDialog progressDialog;

	@Override
    public void onResume(){
        super.onResume();
        // Exceptions from the check are caught and ignored, so resuming never fails because of it,
        // and in that case no dialog appears.
        try{
            ConnectivityManager conMgr = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null for a transport the device lacks, and the null test
            // treats that as not connected.
            boolean wifi= conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
            boolean mobile= conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED;
            // The warning needs both transports to be down, and it reappears on each resume until
            // one of them connects.
            if((!(wifi))&&(!(mobile)) ){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("No internet Connection");
                builder.setMessage("Please turn on internet connection to continue");
				builder.setNegativeButton("close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
                builder.create().show();
            }
        }catch (Exception e){

        }

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_famous_place);
		setTitle("Famous Places");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Because it cannot be cancelled, the back key cannot dismiss this dialog once it is
		// shown.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Showing ad");
		progressDialog.setCancelable(false);
		// Thirty-one coordinates in the order of names, from the Acropolis at index 0 to Zandvoort
		// at index 30.
		locations.add(new LatLng(37.9716864,23.724603));
		locations.add(new LatLng(51.5007292,-0.1246254));
		locations.add(new LatLng(52.5164479,13.3782718));
		locations.add(new LatLng(51.501656,-0.140289));
		locations.add(new LatLng(25.1962812,55.2751219));
		locations.add(new LatLng(38.8897425,-77.0103935));
		locations.add(new LatLng(48.8610008,2.3517389));
		locations.add(new LatLng(55.9488889,-3.2018432));
		locations.add(new LatLng(48.8575171,2.2956009));
		locations.add(new LatLng(-27.0728774,-109.3485787));
		locations.add(new LatLng(35.3166999,139.5361546));
		locations.add(new LatLng(29.9752654,31.1379015));
		locations.add(new LatLng(49.284308,-123.1437664));
		locations.add(new LatLng(21.4225121,39.8253326));
		locations.add(new LatLng(51.8834608,4.63952));
		locations.add(new LatLng(41.0085835,28.9801556));
		locations.add(new LatLng(43.7228779,10.3965446));
		locations.add(new LatLng(51.5031341,-0.1184357));
		locations.add(new LatLng(48.8608747,2.3406626));
		locations.add(new LatLng(35.3605552,138.727777));
		locations.add(new LatLng(40.255149,116.2235556));
		locations.add(new LatLng(48.8525682,2.3506616));
		locations.add(new LatLng(41.8933271,12.4869999));
		locations.add(new LatLng(41.4032857,2.174673));
		locations.add(new LatLng(55.7525229,37.6230868));
		locations.add(new LatLng(43.317564,11.329359));
		locations.add(new LatLng(51.1788902,-1.8263888));
		locations.add(new LatLng(51.5044913,-0.0766622));
		locations.add(new LatLng(51.5081124,-0.0759493));
		locations.add(new LatLng(52.3579679,4.8810612));
		locations.add(new LatLng(52.379472,4.5291533));

        FamousPlaceAdapter adapter = new
                FamousPlaceAdapter(this, imageIds, names);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


				try {
					// For the Eiffel Tower at position 8, this builds
					// google.streetview:cbll=48.8575171,2.2956009.
					Uri gmmIntentUri = Uri.parse("google.streetview:cbll="+ locations.get(position).latitude+","+locations.get(position).longitude);
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
					// Restricting the intent to the Google Maps package makes startActivity throw
					// when that app is missing, and the catch turns this into an install hint
					// toast.
					mapIntent.setPackage("com.google.android.apps.maps");
					startActivity(mapIntent);
				} catch(Exception e) {
					Toast.makeText(getApplicationContext(),"Install google map app to show", Toast.LENGTH_LONG).show();
				}

            }
        });
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow is routed through onBackPressed, so it acts like the back key; the
		// superclass result is still returned for every item.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Adapter for the landmark rows; its size comes from names, and images is read at the same
     * position.
     */
    public class FamousPlaceAdapter extends ArrayAdapter<String> {
        public final Activity activity;
        public final Integer[] images;
        public final String[] names;

        public FamousPlaceAdapter(Activity activity, Integer[] images, String[] names) {
            super(activity, R.layout.famous_place_item, names);
            this.activity = activity;
            this.images = images;
            this.names = names;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Each call inflates a new famous_place_item row rather than reusing the view
            // argument; with no parent, the inflated view itself is returned.
            View rowView= inflater.inflate(R.layout.famous_place_item, null,true);
            AppCompatImageView imageView = (CircularImageView) rowView.findViewById(R.id.CircularImageView);
            TextView txtTitle = (TextView) rowView.findViewById(R.id.name);

            // images[position] has no bounds check, so if names were longer than imageIds, this
            // line would throw for the extra rows.
            imageView.setImageResource(images[position]);
            txtTitle.setText(names[position]);
            return rowView;
        }
    }
}
