/*
 * Lists well-known US places and, when a row is tapped, opens a street-level view of that place's
 * coordinates through a view intent limited to one maps package. onCreate fills locations in the
 * same order as placeNames, so row i of the adapter and locations.get(i) refer to the same place.
 * Each resume checks whether mobile or Wi-Fi reports CONNECTED and shows a closeable dialog if
 * neither does. PlaceAdapter inflates a new row for each position and sets an image only where one
 * exists at that index.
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

import com.google.android.gms.maps.model.LatLng;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

public class Activity_USA_Places extends AppCompatActivity
{
	public ListView listView;
	/**
	 * Filled in onCreate with 23 points, one per entry of placeNames and in the same order.
	 */
	public ArrayList<LatLng> locations=new ArrayList<LatLng>();
	
	 /**
	  * Empty, so with the bounds check in getView no row gets an image.
	  */
	 public Integer[] images={};
	 /**
	  * Row order for the list; a place added or moved here needs its coordinate at the same index
	  * in locations.
	  */
	 public String[] placeNames={
			 			"Antelope Canyon",
			 			"Bryce Canyon National Park",
			 			"Disneyland Park",
			 			"Empire State Building",
			 			"Epcot",
			 			"Fisherman's Wharf",
			 			"Florida Keys",
			 			"Glacier National Park",
			 			"Golden Gate Bridge",
			 			"Grand Canyon National Park",
			 			"Hawaiian Islands",
			 			"Hoover Dam",
			 			"Joshua Tree National Park",
			 			"Lake Tahoe",
			 			"Las Vegas Strip",
			 		 	"Monument Valley",
			 		 	"Sequoia National Park",
			 		 	"Sprawling Central Park",
			 		 	"Statue of Liberty",
			 		 	"Universal Orlando",
			 		 	"Yellowstone National Park",
			 		 	"Yosemite National Park",
			 		 	"Zion National Park"
			 		 	};
	
	@Override
	public void onResume() {
		super.onResume();
		try
		{	
			ConnectivityManager cm =(ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE); 
	        // A transport the device lacks has no info. Any exception here is swallowed and the
	        // screen shows with no dialog.
	        if((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED) || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!=null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED))
	             {
	         }else
	        {
	        	// The dialog only informs; close dismisses it and the list stays usable.
	        	AlertDialog.Builder builder=new AlertDialog.Builder(this);
		 		builder.setTitle("No internet Connection");
		 		builder.setMessage("Please turn on internet connection to continue");
		 		builder.setNegativeButton("close", new DialogInterface.OnClickListener() 
		 		{				
		 			@Override
		 			public void onClick(DialogInterface dialog, int which) 
		 			{
		 				dialog.dismiss();					
		 			}
		 		});
		 		builder.create().show();
	        }
		}
		catch(Exception e)
		{
		}
    
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_famous_place);
		setTitle("America Famous Places");		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Index 0, matching placeNames[0]; each following add matches the next name.
		locations.add(new LatLng(36.8623775,-111.3741914));
		locations.add(new LatLng(37.6377739,-112.1371261));
		locations.add(new LatLng(33.8122834,-117.9189380));
		locations.add(new LatLng(40.7484404,-73.9856554));
		locations.add(new LatLng(28.3751661,-81.5493454));
		locations.add(new LatLng(37.8065136,-122.4151947));
		locations.add(new LatLng(24.5692583, -81.7692909));
		locations.add(new LatLng(48.7717878,-113.7695670));
		locations.add(new LatLng(37.8117464,-122.4775492));
		locations.add(new LatLng(36.0576917,-112.1383113));
		locations.add(new LatLng(19.6685980,-156.0267670));
		locations.add(new LatLng(36.0158760, -114.7369737));
		locations.add(new LatLng(33.8318785, -115.9331568));
		locations.add(new LatLng(39.0384143, -120.1219673));
		locations.add(new LatLng(36.1220662, -115.1715905));
		locations.add(new LatLng(36.9949741,-110.0964771));
		locations.add(new LatLng(36.4863667,-118.5657516));
		locations.add(new LatLng(40.7905892, -73.9592126));
		locations.add(new LatLng(40.6886186, -74.0441249));
		locations.add(new LatLng(28.4777267, -81.4692484));
		locations.add(new LatLng(44.4279630,-110.5884550));
		locations.add(new LatLng(37.8651011, -119.5383294));
		locations.add(new LatLng(37.2982022, -113.0263005));
		
		// The adapter gets the arrays themselves, so its rows follow placeNames order.
		PlaceAdapter adapter = new PlaceAdapter(Activity_USA_Places.this,images,placeNames);
	    listView = (ListView) findViewById(R.id.list);
	    listView.setAdapter(adapter);
	    	          
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {	    	  	    	  
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
	      {
	    	  try
	    	  {
		    	  // Example: tapping row 3 reads 40.7484404,-73.9856554 and builds
		    	  // "google.streetview:cbll=40.7484404,-73.9856554".
		    	  Uri uri = Uri.parse("google.streetview:cbll="+locations.get(position).latitude+","+locations.get(position).longitude);
		    	  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    	  // With the package fixed, startActivity throws when that app is missing, and the
		    	  // catch turns that into the toast.
		    	  intent.setPackage("com.google.android.apps.maps");
		    	  startActivity(intent); 
	    	  }
	    	  catch(Exception e)
	    	  {
	    		  Toast.makeText(getApplicationContext(),"Install google map app to show", Toast.LENGTH_LONG).show();
	    	  } 
	      }
	    });
	}
 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case android.R.id.home:
			{
				// No return here: after finish the break falls to the super call, whose result is
				// returned.
				finish();
			}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The base adapter is given names, so the row count is names.length, 23 here.
	 */
	public class PlaceAdapter extends ArrayAdapter<String> {
		public final Activity activity;
	    public final Integer[] images;
	    public final String[] names;
	  public PlaceAdapter(Activity activity,Integer[] images,String[] names) 
	  {
	    super(activity, R.layout.famous_place_item, names);
	    this.activity = activity;
	    this.images=images;
	    this.names=names;
	  }
	 
	  @Override
	  public View getView(int position, View view, ViewGroup parent) 
	  {
	    LayoutInflater inflater = activity.getLayoutInflater();	 
	    // Inflates a fresh row on every call and does not reuse the passed-in view.
	    View itemView = inflater.inflate(R.layout.famous_place_item, null, true);
	    
	    CircularImageView cicularImg=(CircularImageView)itemView.findViewById(R.id.CircularImageView);
	    TextView txtPlace = (TextView)itemView.findViewById(R.id.name);
	 
	    // not every place has an image
	    if(position < images.length)
	    	cicularImg.setImageResource(images[position]);
	    // Same index as the tap handler uses for locations, so the label and the opened place
	    // agree.
	    txtPlace.setText(names[position]);	 
	    return itemView;
	  }
	}	

	
}
