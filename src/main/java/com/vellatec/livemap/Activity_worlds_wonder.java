/*
 * Lists eight world wonders and, when a row is tapped, opens a street-level view of that wonder's
 * coordinates through a view intent limited to one maps package. Three parallel sequences drive
 * it: images, placeNames and locations, which onCreate fills in the same order. Each resume shows
 * a closeable dialog when neither mobile nor Wi-Fi reports CONNECTED, and any exception there is
 * swallowed. WonderAdapter inflates a new row for each position with the image and name at that
 * index.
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

public class Activity_worlds_wonder extends AppCompatActivity
{
	public ListView listView;
	public ArrayList<LatLng> locations=new ArrayList<LatLng>();
	
	 /**
	  * One drawable per name, in placeNames order; getView indexes this without a bounds check, so
	  * it must be at least as long as placeNames.
	  */
	 public Integer[] images={
			 R.drawable.w_chichenitza,
			 R.drawable.w_christ_the_redeemer,
			 R.drawable.w_colosseum,
			 R.drawable.w_great_wall_china,	
			 R.drawable.w_machu_picchu,
			 R.drawable.w_petra_jordan,
			 R.drawable.w_pyramid_giza,
			 R.drawable.w_taj_mahal
	 };
	 
	 public String[] placeNames={
			"Chichen Itza",
			"Christ the Redeemer",
			"Colosseum",
			"Great Wall of China",
			"Machu Picchu",
			"Petra Jordan",
			"Great Pyramid of Giza",
			"Taj Mahal"			 		 	
			};
	 
	@Override
	public void onResume() 
	{
		super.onResume();
		try
		{	
			ConnectivityManager cm =(ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE); 
	        // Any exception here is swallowed and the screen shows with no dialog.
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
		setContentView(R.layout.act_worlds_wonder_place);
		setTitle("Worlds Seven Wonders");		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Index 0, matching placeNames[0]; the eight adds follow the name order.
		locations.add(new LatLng(20.6833926,-88.5685998));		
		locations.add(new LatLng(-22.9518947,-43.2101965));		
		locations.add(new LatLng(41.8906288,12.4908419)); 
		locations.add(new LatLng(40.4319077, 116.5703749));
		locations.add(new LatLng(-13.1635761,-72.5449739));
		locations.add(new LatLng(30.3284364,35.4443246));
		locations.add(new LatLng(29.9773817,31.1326382));
		locations.add(new LatLng(27.1740791,78.0422537));
		
		WonderAdapter adapter = new WonderAdapter(Activity_worlds_wonder.this,images,placeNames);
	    listView = (ListView) findViewById(R.id.list);
	    listView.setAdapter(adapter);
	    	          
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {	    	  	    	  
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
	      {
	    	  try
	    	  {
		    	  // Example: tapping row 2 reads 41.8906288,12.4908419 and builds
		    	  // "google.streetview:cbll=41.8906288,12.4908419".
		    	  Uri uri = Uri.parse("google.streetview:cbll="+locations.get(position).latitude+","+locations.get(position).longitude);
		    	  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    	  // If that package is not installed, startActivity throws and the catch shows the
		    	  // toast.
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
				// No return here: the break falls to the super call, whose result is returned.
				finish();
			}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The base adapter gets names, so the list shows eight rows, and each row uses the same index
	 * into images.
	 */
	public class WonderAdapter extends ArrayAdapter<String> {
		public final Activity activity;
	    public final Integer[] images;
	    public final String[] names;
	  public WonderAdapter(Activity activity,Integer[] images,String[] names) 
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
	    // A new row is inflated on every call; the passed-in view is not reused.
	    View itemView = inflater.inflate(R.layout.famous_place_item, null, true);
	    
	    CircularImageView cicularImg=(CircularImageView)itemView.findViewById(R.id.CircularImageView);
	    TextView txtPlace = (TextView)itemView.findViewById(R.id.name);
	 
	    // Unlike the US list, there is no length check here, so a missing image at this index
	    // would throw.
	    cicularImg.setImageResource(images[position]);
	    txtPlace.setText(names[position]);	 
	    return itemView;
	  }
	}	

	
}
