/*
 * Lists Australian landmarks and, on a tap, asks the Google Maps app to open Street View at that
 * landmark's coordinates. The row text comes from names and the target from locations, both read
 * at the tapped position, so the two must keep the same order and length. On every resume it
 * checks Wi-Fi and mobile connectivity and shows a closable warning dialog when neither is
 * connected.
 */
package com.vellatec.livemap;

import android.app.Activity;
import android.app.AlertDialog;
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

public class Activity_AUS_Places extends AppCompatActivity {
    public ListView listView;
	/**
	 * Filled in onCreate with one entry per element of names, in the same order; index 0 is Bondi
	 * Beach.
	 */
	public ArrayList<LatLng> locations = new ArrayList<>();
	/**
	 * Left empty, so the adapter's bounds check leaves every row without an image.
	 */
	public Integer[] imageIds = {
	};
    public String[] names = {
            "Bondi Beach",
            "Cradle Mountain",
            "Darling Harbour",
            "Dreamworld",
            "Great Barrier Reef",
            "Great Ocean Road",
            "Kings Park",
            "Sydney Harbour Bridge",
            "Sydney Opera House",
            "The Twelve Apostles",
            "Three Sisters",
            "Uluru",
            "Whitsunday Islands",
    };

    @Override
    public void onResume(){
        super.onResume();
        try{
            // Any exception from this check is caught and ignored, so resuming never fails because
            // of it and simply shows no dialog.
            ConnectivityManager conMgr = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A transport the device lacks has no info and counts as not connected.
            boolean wifi= conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
            boolean mobile= conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED;
            // The warning appears only when both transports are down, and it is shown again on
            // every resume while they stay down.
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
		setTitle("Australia Famous Places");
		// The up arrow enabled here is handled in onOptionsItemSelected by finishing this
		// activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The order must match names: each add is the coordinate for the name at the same index,
		// thirteen in all.
		locations.add(new LatLng(-33.891543,151.2771355));
		locations.add(new LatLng(-41.6840299,145.9456467));
		locations.add(new LatLng(-33.8750228,151.2009625));
		locations.add(new LatLng(-27.8634517,153.3160027));
		locations.add(new LatLng(-14.6881361,145.4569092));
		locations.add(new LatLng(-38.6808853,143.3921145));
		locations.add(new LatLng(-31.9643088,115.8314731));
		locations.add(new LatLng(-33.8506681,151.2115882));
		locations.add(new LatLng(-33.8561363,151.215414));
		locations.add(new LatLng(-38.6643629,143.1038583));
		locations.add(new LatLng(-33.7320724,150.3121543));
		locations.add(new LatLng(-25.3483116,131.022705));
		locations.add(new LatLng(-20.2630802,148.7160483));

        AusPlaceAdapter adapter = new
                AusPlaceAdapter(this, imageIds, names);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Builds a Street View URI from the tapped position; for position 0 it is
                    // google.streetview:cbll=-33.891543,151.2771355.
                    Uri gmmIntentUri = Uri.parse("google.streetview:cbll="+ locations.get(position).latitude+","+locations.get(position).longitude);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Limiting the intent to the Google Maps package means startActivity throws
                    // when that app is absent, and the catch below then shows the install hint
                    // instead.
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
		// The up arrow closes this activity; other items fall through to the superclass result.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Adapter whose row count comes from names, as passed to the ArrayAdapter constructor; images
     * is read at the same position.
     */
    public class AusPlaceAdapter extends ArrayAdapter<String> {
        public final Activity activity;
        public final Integer[] images;
        public final String[] names;

        public AusPlaceAdapter(Activity activity, Integer[] images, String[] names) {
            super(activity, R.layout.famous_place_item, names);
            this.activity = activity;
            this.images = images;
            this.names = names;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Each call inflates a fresh famous_place_item row; with a null parent the attach flag
            // has no effect, and the inflated view itself is returned.
            View rowView= inflater.inflate(R.layout.famous_place_item, null,true);
            AppCompatImageView imageView = (CircularImageView) rowView.findViewById(R.id.CircularImageView);
            TextView txtTitle = (TextView) rowView.findViewById(R.id.name);

            // Not every place has an image.
            if (position < images.length) {
                imageView.setImageResource(images[position]);
            }
            // names is indexed directly, which stays in range because the list size is the length
            // of names.
            txtTitle.setText(names[position]);
            return rowView;
        }
    }
}
