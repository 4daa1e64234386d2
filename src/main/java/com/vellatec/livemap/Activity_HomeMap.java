/*
 * Shows a Google map where the user picks a place by typed or spoken search, by tapping the map,
 * or from the device's own location, and can then open that place in Street View or switch the map
 * type. Each of these paths stores its result in selectedLocation, which the street view button
 * reads. Search results and map taps also clear all markers, add a single one and move the camera
 * there. onCreate wires the buttons and requests the map asynchronously, so googleMap is only set
 * once onMapReady runs. LocationTask, started from the current-location button and from onResume,
 * checks permissions and connectivity off the UI thread and hands visible work back through
 * runOnUiThread, while a banner ad is loaded at creation and destroyed in onDestroy.
 */
package com.vellatec.livemap;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.location.HomeMapDismissListener;
import app.location.HomeMapNoOpRunnable;
import app.location.HomeMapNoOpTask;
import app.location.HomeMapRefreshRunnable;
import app.location.LocationPermissionDialogRunnable;
import app.location.LocationTrackerService;
import app.location.MoveCameraRunnable;
import app.location.NoInternetDialogRunnable;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Activity_HomeMap extends AppCompatActivity implements OnMapReadyCallback, OnStreetViewPanoramaReadyCallback {
    public SupportMapFragment mapFragment;
    /**
     * Assigned in onMapReady and null until the map has loaded, so the search, tap and map-type
     * code that draws on it depends on that callback having run first.
     */
    public GoogleMap googleMap;
    public LocationTrackerService locator;
    public EditText placeSearch;
    /**
     * The place most recently chosen by search, map tap, a current-location fix or the panorama
     * callback; while it is null the street view button shows a toast instead of launching
     * anything.
     */
    public LatLng selectedLocation = null;
    /**
     * Rebuilt on every LocationTask run; a non-empty list makes the task show the permission
     * dialog instead of trying to locate.
     */
    public ArrayList<String> missingPermissions;
    public ImageView streetViewButton;
    public AdView adView;
    public RelativeLayout adsContainer;
    public ProgressDialog progressDialog;

    /**
     * Static, so the values are shared by every instance of this activity; onCreate resets both,
     * and onResume starts a location lookup only while autoLocate is true and locationPaused is
     * false.
     */
    public static boolean autoLocate = true;
    public static boolean locationPaused = false;


    public ImageView voiceSearchButton, searchButton, mapTypeButton, currentLocationButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_home_map);
        setTitle("Street Map");
        getSupportActionBar().hide();

        progressDialog = new ProgressDialog(Activity_HomeMap.this);
        progressDialog.setMessage("Showing ad");
        progressDialog.setCancelable(false);

        autoLocate = true;
        locationPaused = false;


        placeSearch = (EditText) findViewById(R.id.place_search);
        // The keyboard's Done action runs the same search as the search button; returning true
        // consumes that action, and any other action falls through to default handling.
        placeSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchLocation(Activity_HomeMap.this);
                    handled = true;
                }
                return handled;
            }
        });
        voiceSearchButton = (ImageView) findViewById(R.id.ivvoicesearch);
        searchButton = (ImageView) findViewById(R.id.ivsearch);
        mapTypeButton = (ImageView) findViewById(R.id.ivMapChange);
        currentLocationButton = (ImageView) findViewById(R.id.ivCurrentLocation);
        streetViewButton = (ImageView) findViewById(R.id.ivStreetView);
        currentLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is created on each click because an AsyncTask instance can be
                // executed only once.
                new LocationTask().execute();
            }
        });
        streetViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (selectedLocation != null) {
                        // For example a selection of 40.7573709, -73.9860767 gives the URI
                        // google.streetview:cbll=40.7573709,-73.9860767.
                        String uri = "google.streetview:cbll=" + (selectedLocation.latitude) + "," + selectedLocation.longitude;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        // Restricting the intent to the Google Maps package means that, when that
                        // app is absent, startActivity throws and the catch below shows the
                        // install toast.
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Not any location selected, find any location or enable gps.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Install google map app to show", Toast.LENGTH_LONG).show();
                }

            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchLocation(Activity_HomeMap.this);
            }
        });
        voiceSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Request code 1234 is matched again in onActivityResult, which copies the best
                // match into the search box.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        "free_form");
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...");
                try {
                    startActivityForResult(intent, 1234);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Activity_HomeMap.this, "Voice search is not available on this device", Toast.LENGTH_LONG).show();
                }

            }
        });
        mapTypeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(Activity_HomeMap.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.map_type);

                // current map type, 1-based
                int mapType = googleMap.getMapType();
                // GoogleMap's constants run NORMAL=1, SATELLITE=2, TERRAIN=3 and HYBRID=4, so
                // subtracting one gives 0 to 3 for the four rows; satellite, 2, becomes 1 and
                // highlights the satellite label, while MAP_TYPE_NONE gives -1 and highlights
                // nothing.
                int mapTypeId = mapType - 1;

                LinearLayout normalLayout = (LinearLayout) dialog.findViewById(R.id.rl_normal);
                LinearLayout satelliteLayout = (LinearLayout) dialog.findViewById(R.id.rl_satellite);
                LinearLayout terrainLayout = (LinearLayout) dialog.findViewById(R.id.rl_terrain);
                LinearLayout hybridLayout = (LinearLayout) dialog.findViewById(R.id.rl_hybrid);

                TextView normalTextView = (TextView) dialog.findViewById(R.id.tv_normal);
                TextView satelliteTextView = (TextView) dialog.findViewById(R.id.tv_satellite);
                TextView terrainTextView = (TextView) dialog.findViewById(R.id.tv_terrain);
                TextView hybridTextView = (TextView) dialog.findViewById(R.id.tv_hybrid);

                if (mapTypeId == 0) {
                    normalTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (mapTypeId == 1) {
                    satelliteTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (mapTypeId == 2) {
                    terrainTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (mapTypeId == 3) {
                    hybridTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                // Each row sets its type and closes the dialog; since a new dialog is built on
                // every click, the highlight always matches the type in effect when it opened.
                normalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        dialog.dismiss();
                    }
                });
                satelliteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        dialog.dismiss();
                    }
                });
                terrainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        dialog.dismiss();
                    }
                });
                hybridLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which is why googleMap is not set here.
        mapFragment.getMapAsync(this);

        //show adds
        prepareAds();
    }

    /**
     * Geocodes the search box text and, on success, replaces all markers with one at the match,
     * zooms to 17 and stores the point in selectedLocation; empty text only sets an error on the
     * field.
     */
    public static void searchLocation(final Activity_HomeMap homeTab) {
        if (homeTab.placeSearch.getText().toString().length() > 0) {
            try {
                // Keyboard hiding is best effort: with no focused view getCurrentFocus returns
                // null, and the resulting exception is swallowed so the search still runs.
                InputMethodManager imm = (InputMethodManager) homeTab
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(homeTab.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            // Read once here on the UI thread, so the worker thread geocodes this copy of the
            // text.
            final String desiredAddressName = homeTab.placeSearch.getText()
                    .toString(); // Just edittext whose input will be converted
            // into lat long
            // The geocoder asks the network, so the lookup runs off the UI thread and the result
            // is shown back on it.
            new Thread(new Runnable() {
                public void run() {
                    LatLng selctedLocation = null;
                    try {
                        Geocoder gcObj = new Geocoder(homeTab.getApplicationContext()); // Application
                        // context
                        List<Address> adressList;
                        // Up to five matches are requested but only the first is used; an empty
                        // list makes get(0) throw, which the generic catch swallows, leaving the
                        // result null so the user sees Location not found.
                        adressList = gcObj.getFromLocationName(desiredAddressName, 5);
                        if (adressList != null) {
                            Address adressObj = adressList.get(0);
                            selctedLocation = new LatLng(adressObj.getLatitude(),
                                    adressObj.getLongitude());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                    }
                    // Copied into a final variable because selctedLocation is reassigned and so
                    // cannot be captured by the anonymous runnable.
                    final LatLng foundLocation = selctedLocation;
                    homeTab.runOnUiThread(new Runnable() {
                        public void run() {
                            homeTab.placeSearch.clearFocus();

                            if (foundLocation != null) {
                                // clear removes every marker, so only the found place stays
                                // marked.
                                homeTab.googleMap.clear();
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(foundLocation);
                                homeTab.googleMap.addMarker(markerOptions);
                                homeTab.googleMap.moveCamera(
                                        CameraUpdateFactory.newLatLngZoom(foundLocation, 17.0F));
                                homeTab.selectedLocation = foundLocation;
                            } else {
                                Toast.makeText(homeTab.getApplicationContext(),
                                        "Location not found", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }).start();

        } else {
            homeTab.placeSearch.setError("Enter any location to search.");
        }

    }


    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {

        // Whenever a panorama becomes ready, these fixed coordinates replace any place the user
        // had chosen.
        selectedLocation = new LatLng(40.7573709, -73.9860767);
        panorama.setOnStreetViewPanoramaChangeListener(new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // Map taps are only handled when at least one of the two location permissions is granted
        // at the moment the map loads; this check runs only here, so a permission granted
        // afterwards does not add the listener.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // A tap replaces all markers with one at the tapped point and zooms to 13, a
                    // wider view than the 17 used for search results.
                    selectedLocation = latLng;
                    Activity_HomeMap.this.googleMap.clear();
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(selectedLocation);
                    Activity_HomeMap.this.googleMap.addMarker(markerOptions);
                    Activity_HomeMap.this.googleMap.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(selectedLocation, 13F));
                }
            });
        }
    }
    /**
     * Creates a 50dp-high Audience Network banner inside banner_container and loads it; the outer
     * ads layout is hidden when loading fails and shown once an ad arrives.
     */
    private void prepareAds() {
        adsContainer = (RelativeLayout) findViewById(R.id.ads);
        adView = new AdView(Activity_HomeMap.this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adsContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adsContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the voice search request with a successful result is handled; a cancelled
        // recognizer returns another result code and leaves the search box untouched.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            ArrayList<String> thingsYouSaid = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (!thingsYouSaid.isEmpty()) {
                // The first entry is the recognizer's best match; it is only placed in the search
                // box, so the user still has to press search or Done to look it up.
                String spokenText = thingsYouSaid.get(0);
                placeSearch.setText(spokenText);
            }
        }
    }


    /**
     * Performs the permission check, connectivity check and LocationTrackerService construction on
     * a background thread and posts each visible outcome back through runOnUiThread; onPreExecute
     * and onPostExecute only call through to AsyncTask.
     */
    public class LocationTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
        /*
        check required permission available
         */
            missingPermissions = new ArrayList<>();
            // Either permission is enough to locate, as for map taps; only when both are missing
            // is the permission dialog shown instead of locating.
            if (ContextCompat.checkSelfPermission(Activity_HomeMap.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(Activity_HomeMap.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }

            // With fine granted and coarse denied, the first check adds nothing but this one adds
            // coarse, so the list is non-empty and the permission dialog is shown; locating
            // therefore goes ahead only when coarse is granted.
            if (ContextCompat.checkSelfPermission(Activity_HomeMap.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)

            {
                missingPermissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }


            if (missingPermissions != null && missingPermissions.size() > 0) {
                runOnUiThread(new LocationPermissionDialogRunnable(Activity_HomeMap.this));
            } else if (ContextCompat.checkSelfPermission(Activity_HomeMap.this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(Activity_HomeMap.this,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_HomeMap.this);
                builder.setMessage("");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok",
                        new HomeMapDismissListener(Activity_HomeMap.this));
                builder.create().show();
            } else {
                try {
                    ConnectivityManager cm =
                            (ConnectivityManager) Activity_HomeMap.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // Counts as online only when a Wi-Fi or mobile network reports connected; any
                    // other case leads to the no-internet dialog.
                    boolean isConnected = (wifiNetwork != null && wifiNetwork.isConnected())
                            || (mobileNetwork != null && mobileNetwork.isConnected());

                    if (isConnected) {
                        locator = new LocationTrackerService(Activity_HomeMap.this);
                        // With GPS available, a fix moves the camera, while a geocode failure and
                        // a missing fix each post a different runnable; without GPS the refresh
                        // runnable is posted.
                        if (locator.gpsAvailable) {
                            if (locator.location != null) {
                                // selectedLocation is written here on the background thread before
                                // the camera move is posted to the UI thread.
                                LatLng currentLocation = selectedLocation = new LatLng(locator.getLatitude(), locator.getLongitude());
                                runOnUiThread(new MoveCameraRunnable(Activity_HomeMap.this, currentLocation));
                            } else if (locator.geocodeFailed) {
                                runOnUiThread(new HomeMapNoOpRunnable(Activity_HomeMap.this));
                            } else {
                                runOnUiThread(new HomeMapNoOpTask(Activity_HomeMap.this));
                            }
                        } else {
                            runOnUiThread(new HomeMapRefreshRunnable(Activity_HomeMap.this));
                        }
                    } else {
                        runOnUiThread(new NoInternetDialogRunnable(Activity_HomeMap.this));
                    }
                } catch (Exception e) {
                    // Any failure in the connectivity or locator steps is only logged, and the
                    // task then ends without changing the UI.
                    Log.e("", "" + e.toString());
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a new activity starts locating at once,
        // since onCreate has just set autoLocate true and locationPaused false.
        if (autoLocate)
            if (!locationPaused) {
                new LocationTask().execute();
            }
    }

    @Override
    public void onDestroy() {

        // adView is null if onCreate stopped before prepareAds ran. It is destroyed before the
        // superclass tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
