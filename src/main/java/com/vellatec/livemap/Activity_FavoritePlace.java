/*
 * Lists the saved favourite places from the "location_history" table, newest date first, and lets
 * the user add, open and delete them. The add button runs LoadLocationTask, which checks
 * permissions, network and location off the main thread, reverse-geocodes the fix and inserts a
 * row; onPostExecute then calls loadHistory to rebuild the list. The places list is shared state:
 * loadHistory replaces it, the adapter holds that same instance, and the click, long-click and
 * clear handlers index into it by row position and then refresh the adapter.
 */
package com.vellatec.livemap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.location.FavoritePlace;
import app.location.FavoritePlaceDismissListener;
import app.location.FavoritePlaceNoOpRunnable;
import app.location.FavoritePlaceNoOpTask;
import app.location.GpsDialogRunnable;
import app.location.LocationHistoryDatabase;
import app.location.LocationTrackerService;
import app.location.NoInternetDialogRunnable;
import app.location.PermissionRequestRunnable;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Activity_FavoritePlace extends AppCompatActivity {

    /**
     * Not read anywhere in the shown code.
     */
    public static final int defaultValue = 0;
    public ListView listView;
    public TextView noRecordText;
    public LocationHistoryDatabase dbHelper;
    public FloatingActionMenu fabMenu;
    public FloatingActionButton addLocationButton;
    public PlaceAdapter adapter;
    public LocationTrackerService locationTracker;
    /**
     * Rebuilt from scratch on each LoadLocationTask run, then filled on the background thread
     * before any permission request is posted.
     */
    public ArrayList<String> missingPermissions;
    /**
     * Starts empty so loadHistory can read its size even when dbHelper is null; that case keeps
     * the previous contents.
     */
    public ArrayList<FavoritePlace> places = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_favorite_place);
        setTitle("Favourite Location");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHelper = new LocationHistoryDatabase(getApplicationContext());
        // Both the menu and the button come from the layout set just above, so they must be looked
        // up after setContentView.
        fabMenu = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        addLocationButton = (FloatingActionButton) findViewById(R.id.addCurrentLocation);
        fabMenu.close(true);

        addLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is closed before the task starts, so it is not left open behind the
                // progress dialog.
                fabMenu.close(true);
                new LoadLocationTask().execute();
            }
        });

        listView = findViewById(R.id.fragment_history_lv_history);
        noRecordText = findViewById(R.id.fragment_history_tv_no_record_found);
        // Must come after listView and noRecordText are assigned, because loadHistory writes to
        // both.
        loadHistory();
    }

    // Stores the current location as a favourite place, then reloads the list
    public class LoadLocationTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute on the UI thread and dismissed in onPostExecute, so it stays on
         * screen for the whole background run.
         */
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Activity_FavoritePlace.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // doInBackground runs off the main thread, so every dialog or toast below is posted
            // through runOnUiThread.
            Activity_FavoritePlace activity = Activity_FavoritePlace.this;
            activity.missingPermissions = new ArrayList<>();
            // A result other than 0 (PERMISSION_GRANTED) means the permission is missing, so each
            // missing location permission is queued for the request.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                activity.missingPermissions.add("android.permission.ACCESS_FINE_LOCATION");
            }
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                activity.missingPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
            }
            // Any missing permission stops the run here, and nothing is geocoded or stored until
            // both are granted.
            if (activity.missingPermissions != null && activity.missingPermissions.size() > 0) {
                activity.runOnUiThread(new PermissionRequestRunnable(activity));
            } else if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0
                    || ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                new AlertDialog.Builder(activity).setMessage("").setCancelable(false).setPositiveButton("Ok", new FavoritePlaceDismissListener(activity)).create().show();
            } else {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    boolean connected = true;
                    // The device counts as online if either Wi-Fi or mobile data is connected; a
                    // transport the device lacks has no info.
                    if ((wifiInfo == null || !wifiInfo.isConnected()) && (mobileInfo == null || !mobileInfo.isConnected())) {
                        connected = false;
                    }
                    // Each branch below picks exactly one runnable, and the single runOnUiThread
                    // call after the branches posts it.
                    Runnable runnable = null;
                    if (connected) {
                        LocationTrackerService locationTrackerService = new LocationTrackerService(activity);
                        // Kept on the activity, and the coordinates are then read back through
                        // this field, which holds the same object.
                        activity.locationTracker = locationTrackerService;
                        if (locationTrackerService.gpsAvailable) {
                            if (locationTrackerService.location != null) {
                                double a1 = activity.locationTracker.getLatitude();
                                double b1 = activity.locationTracker.getLongitude();
                                // This asks for at most one address. An empty result makes get(0)
                                // throw, and the catch below tells the user, so no row is stored
                                // in that case.
                                List<Address> fromLocation = new Geocoder(activity, Locale.getDefault()).getFromLocation(a1, b1, 1);
                                String addressLine = fromLocation.get(0).getAddressLine(0);
                                String locality = fromLocation.get(0).getLocality();
                                // The label joins the first address line and the locality, so "12
                                // Main St" and "Springfield" give "12 Main St, Springfield", and a
                                // null locality is written as "null". Coordinates and the current
                                // epoch milliseconds are all stored as strings.
                                activity.dbHelper.insertLocation(activity, addressLine + ", " + locality, String.valueOf(a1), String.valueOf(b1), String.valueOf(System.currentTimeMillis()));
                                // Returns early so no dialog is posted; onPostExecute still runs
                                // and the reload picks up the new row.
                                return null;
                            } else if (locationTrackerService.geocodeFailed) {
                                runnable = new FavoritePlaceNoOpRunnable(activity);
                            } else {
                                runnable = new FavoritePlaceNoOpTask(activity);
                            }
                        } else {
                            runnable = new GpsDialogRunnable(activity);
                        }
                    } else {
                        runnable = new NoInternetDialogRunnable(activity);
                    }
                    activity.runOnUiThread(runnable);
                } catch (Exception e) {
                    Log.e("", "" + e.toString());
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, "Address not found", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Reloads after every run, whether or not a row was added.
            loadHistory();
        }

    }

    /**
     * Runs on the UI thread because it touches views. It reads every row synchronously, builds a
     * fresh list, swaps it into places, and then either shows the list with a new adapter or shows
     * the empty message.
     */
    public final void loadHistory() {
        LocationHistoryDatabase locationHistoryDatabase = dbHelper;
        if (locationHistoryDatabase != null) {
            ArrayList<FavoritePlace> list = new ArrayList<>();
            String[] columns = {"id", "lat1", "address", "lng1", "date"};
            SQLiteDatabase readableDatabase = locationHistoryDatabase.getReadableDatabase();
            // No selection arguments, so every row is read, sorted on the date column in
            // descending order.
            Cursor cursor = readableDatabase.query("location_history", columns, null, null, null, null, "date DESC");
            // Column positions are looked up once by name, so the loop does not depend on the
            // order of the columns array.
            int addressIndex = cursor.getColumnIndex("address");
            int latitudeIndex = cursor.getColumnIndex("lat1");
            int longitudeIndex = cursor.getColumnIndex("lng1");
            int idIndex = cursor.getColumnIndex("id");
            int dateIndex = cursor.getColumnIndex("date");
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs and list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FavoritePlace place = new FavoritePlace();
                place.address = cursor.getString(addressIndex);
                place.latitude = cursor.getString(latitudeIndex);
                place.longitude = cursor.getString(longitudeIndex);
                place.id = cursor.getString(idIndex);
                place.date = cursor.getString(dateIndex);
                list.add(place);
                cursor.moveToNext();
            }
            // Both cursor and database are closed before places is replaced, so nothing holds the
            // connection after the method returns.
            cursor.close();
            readableDatabase.close();
            places = list;
        }
        if (places.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noRecordText.setVisibility(View.GONE);
            // A new adapter is created on every reload and wraps the same places instance that the
            // listeners index into.
            adapter = new PlaceAdapter(this, getApplicationContext(), places);
            listView.setAdapter(adapter);
            // The listeners are reattached to the view each time; they are field instances, so the
            // same two objects are reused.
            listView.setOnItemClickListener(itemClickListener);
            listView.setOnItemLongClickListener(longClickListener);
        } else {
            listView.setVisibility(View.GONE);
            noRecordText.setVisibility(View.VISIBLE);
            noRecordText.setText("Not found any favourite places.");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home, and handling it here
        // closes the screen.
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.action_clear) {
            new AlertDialog.Builder(this).setTitle("Clear All").setMessage("Are you sure you want to clear all favourite places?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    LocationHistoryDatabase locationHistoryDatabase = dbHelper;
                    if (locationHistoryDatabase != null) {
                        SQLiteDatabase writableDatabase = locationHistoryDatabase.getWritableDatabase();
                        // Null where-clause and arguments delete every row in the table.
                        writableDatabase.delete("location_history", null, null);
                        writableDatabase.close();
                        Log.d(LocationHistoryDatabase.TAG, "Deleted all user info from sqlite");
                    }
                    noRecordText.setVisibility(View.VISIBLE);
                    noRecordText.setText("No Record Found");
                    // Clearing the shared list also empties the adapter, because the adapter holds
                    // this same list, so notifyDataSetChanged shows zero rows.
                    places.clear();
                    PlaceAdapter historyListAdapter = adapter;
                    if (historyListAdapter != null) {
                        historyListAdapter.notifyDataSetChanged();
                    }
                    dialogInterface.dismiss();
                }
            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
        }
        // super is still called after either branch, so its return value is what this method
        // reports.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Deletes the long-pressed row from both the database and the shared list, after the user
     * confirms.
     */
    public AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long j) {
            // The position is final so the dialog callback can use it later; it stays correct only
            // if places is not replaced or reordered while the dialog is open.
            new AlertDialog.Builder(Activity_FavoritePlace.this).setTitle("Delete History").setMessage("Are you sure you want to delete this history?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    LocationHistoryDatabase locationHistoryDatabase = dbHelper;
                    if (locationHistoryDatabase != null) {
                        // The stored id string is parsed to an int and turned back into a string
                        // for the where argument, so a non-numeric id throws
                        // NumberFormatException.
                        int id = Integer.valueOf(places.get(position).id);
                        SQLiteDatabase writableDatabase = locationHistoryDatabase.getWritableDatabase();
                        writableDatabase.delete("location_history", "id=?", new String[]{String.valueOf(id)});
                        writableDatabase.close();
                        Log.d(LocationHistoryDatabase.TAG, "Deleted single info from sqlite");
                        // The row is removed from the shared list only after the database delete,
                        // and the adapter is then notified to redraw.
                        places.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    dialogInterface.dismiss();
                }
            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
            // Returning true consumes the long press, so the item click listener does not also
            // fire for it.
            return true;
        }
    };

    /**
     * Binds each FavoritePlace to a row showing its address and creation time. items is the list
     * passed in, not a copy, so callers that change places and call notifyDataSetChanged see the
     * change here.
     */
    public class PlaceAdapter extends BaseAdapter {
        public ViewHolder holder;
        public ArrayList<FavoritePlace> items = new ArrayList<>();
        public FavoritePlace currentItem = new FavoritePlace();
        public Context context;
        public LayoutInflater inflater;

        /**
         * Every row reports id 0, and the listeners use the position instead.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * The activity argument is not stored; only the context is kept and used to get the layout
         * inflater.
         */
        public PlaceAdapter(Activity activity, Context context, ArrayList<FavoritePlace> arrayList) {
            this.context = context;
            this.items = arrayList;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }


        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row view gets a ViewHolder stored as its tag, while a recycled view returns
            // its holder from getTag, so findViewById runs only once for each created view.
            if (view == null) {
                this.holder = new ViewHolder();
                view = this.inflater.inflate(R.layout.act_favorite_place_items, viewGroup, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.raw_history_iv_image);
                this.holder.titleView = (TextView) view.findViewById(R.id.tv_place);
                this.holder.dateView = (TextView) view.findViewById(R.id.tv_date);
                view.setTag(this.holder);
            } else {
                this.holder = (ViewHolder) view.getTag();
            }
            this.currentItem = this.items.get(position);
            // hh is the 12-hour hour and a adds the AM/PM marker, and the current default locale
            // and time zone apply.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            Calendar instance = Calendar.getInstance();
            // The date string must be whole epoch milliseconds, as inserted by LoadLocationTask;
            // any other text makes Long.parseLong throw.
            instance.setTimeInMillis(Long.parseLong(this.currentItem.date));
            this.holder.titleView.setText(this.currentItem.address);
            this.holder.dateView.setText("Created At: " + simpleDateFormat.format(instance.getTime()));
            return view;
        }

        public class ViewHolder {
            public TextView titleView;
            public TextView dateView;
        }
    }

    /**
     * Opens the tapped place in the maps app, using its stored latitude and longitude.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            FavoritePlace place = places.get(i);
            // The coordinates go into the query as q=loc:lat,lng, using the stored strings
            // unchanged.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?q=loc:" + place.latitude + "," + place.longitude));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent is bound to the maps package and its MapsActivity class, so if that app
            // is not installed, startActivity throws ActivityNotFoundException.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        }
    };
}
