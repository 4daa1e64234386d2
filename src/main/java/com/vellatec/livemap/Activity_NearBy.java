package com.vellatec.livemap;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists everyday place types; a tap asks a maps app to search for that type near the user.
 */
public class Activity_NearBy extends AppCompatActivity {
	public ListView listView;
	public String[] types = {
			"Restaurants",
			"Hospitals",
			"ATMs",
			"Petrol Stations",
			"Pharmacies",
			"Hotels",
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nearby);
		setTitle("Nearby Places");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, types));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// "geo:0,0?q=" asks the maps app to search around the user, e.g. row 0 gives
				// geo:0,0?q=Restaurants near me.
				Uri uri = Uri.parse("geo:0,0?q=" + types[position] + " near me");
				Intent mapsIntent = new Intent(Intent.ACTION_VIEW, uri);
				// As in MainActivity's voice search: the maps package first, then any app that
				// handles the geo URI, and the toast only when neither exists.
				mapsIntent.setPackage("com.google.android.apps.maps");
				try {
					startActivity(mapsIntent);
				} catch (ActivityNotFoundException e) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), "Please install a maps application", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
