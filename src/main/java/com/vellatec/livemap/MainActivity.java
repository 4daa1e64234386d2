/*
 * Wires each home tile either to a screen launch or to an in-place action, with location-gated
 * tiles passing through checkLocationPermission first. The flashlight tile keeps a separate on/off
 * flag for each API path, and onDestroy releases the legacy camera it may hold. Every onCreate
 * bumps an open counter in the "ratePref" preferences, and onBackPressed reads that counter with
 * the "naverOpen" flag to pick the rate or exit dialog. The exit dialog reuses the view rendered
 * when the native ad loads, voice search returns through onActivityResult, and route finding runs
 * LocationTask in the background.
 */
package com.vellatec.livemap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.location.ConnectivityCheckRunnable;
import app.location.LocationAction;
import app.location.RatingCallback;
import app.location.LocationTrackerService;
import app.location.MainCloseListener;
import core.helper.util.RateDialog;
import app.location.StoragePermissionListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.vellatec.livemap.Area.Map;
import com.vellatec.livemap.SpeedMeter.Activity_SpeedMeter;
import com.vellatec.livemap.compass.Activity_compass;

import java.util.ArrayList;

/**
 * Home screen: each tile opens a feature screen or runs an action in place (flashlight toggle,
 * voice search, directions). It also loads the banner and native ads and chooses between the rate
 * prompt and the exit prompt on back. It implements RatingCallback and LocationAction so it can
 * be passed to RateDialog as both listeners.
 */
public class MainActivity extends AppCompatActivity implements RatingCallback, LocationAction {
    /**
     * Assigned by LocationTask on its worker thread each time route finding runs; null before the
     * first run.
     */
    public LocationTrackerService locationTracker;
    /**
     * Loaded once in onCreate; showExitDialog checks isAdLoaded on it before showing nativeAdView.
     */
    public NativeAd nativeAd;
    public AdView bannerAdView;
    public RelativeLayout adsLayout;
    /**
     * Stays null until the native ad's onAdLoaded renders it, and the same view instance is moved
     * into each exit dialog.
     */
    public View nativeAdView;
    /**
     * Backed by the "ratePref" file; holds the "open" counter and the "naverOpen" flag read in
     * onBackPressed.
     */
    public SharedPreferences preferences;
    /**
     * One editor shared by onCreate, onBackPressed and onRatingSelected; each caller applies or
     * commits its own changes.
     */
    public SharedPreferences.Editor editor;

    /**
     * Reassigned to the container of whichever exit dialog was built last.
     */
    public RelativeLayout nativeAdContainer;
    public RelativeLayout llStreetView, llRouteFinder, llMyLocation, llNearBy, llSevenWonders, llFamousPlaces, llFavLocation, llFlashlight, llCompass, llSpeedometer, llUsaFamous, llAusPlaces, llAreaCalculate, llVoiceNavigate;
    /**
     * Replaced with a fresh list on every checkLocationPermission call, so it only reflects the
     * latest check.
     */
    public ArrayList<String> missingPermissions;
    /**
     * Flash state for the legacy Camera path below API 23; it records what this activity last
     * switched, not what the hardware reports.
     */
    public boolean isFlashOn = false;
    public CameraManager cameraManager;
    /**
     * Torch state for the CameraManager path on API 23 and up, kept apart from isFlashOn.
     */
    public Boolean isTorchOn = false;
    public final String tag = MainActivity.class.getSimpleName();
    /**
     * Set to the first id in the camera list on each flashlight tap from API 23.
     */
    public String cameraId;
    /**
     * Opened lazily on the first legacy flashlight tap and kept open across taps until onDestroy
     * releases it.
     */
    public Camera camera;
    public Camera.Parameters cameraParameters;

    /**
     * Binds every tile to its handler, bumps the open counter, then starts both ad loads; the ads
     * arrive asynchronously through their listeners.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        llStreetView = (RelativeLayout) findViewById(R.id.ll_StreetView);
        llRouteFinder = (RelativeLayout) findViewById(R.id.ll_RouteFinder);
        llMyLocation = (RelativeLayout) findViewById(R.id.ll_MyLocation);
        llNearBy = (RelativeLayout) findViewById(R.id.ll_NearBy);
        llSevenWonders = (RelativeLayout) findViewById(R.id.ll_SevenWonders);
        llFamousPlaces = (RelativeLayout) findViewById(R.id.ll_FamousPlaces);
        llFavLocation = (RelativeLayout) findViewById(R.id.ll_FavLocation);
        llFlashlight = (RelativeLayout) findViewById(R.id.ll_Flashlight);
        llCompass = (RelativeLayout) findViewById(R.id.ll_Compass);
        llSpeedometer = (RelativeLayout) findViewById(R.id.ll_Speedometer);
        llUsaFamous = (RelativeLayout) findViewById(R.id.ll_USAFamous);
        llAusPlaces = (RelativeLayout) findViewById(R.id.ll_AUSPlaces);
        llAreaCalculate = (RelativeLayout) findViewById(R.id.ll_AreaCalculate);
        llVoiceNavigate = (RelativeLayout) findViewById(R.id.ll_VoiceNavigate);
        // Tiles without a permission gate open their screens directly.
        llStreetView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Activity_HomeMap.class));
            }
        });
        // Errors while starting the route lookup are swallowed, so a failed tap leaves the screen
        // unchanged.
        llRouteFinder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // When a location permission is missing, checkLocationPermission shows its
                    // prompt and returns false, so this tap starts no task.
                    if (MainActivity.checkLocationPermission(MainActivity.this)) {
                        new LocationTask().execute();
                    }
                } catch (Exception e) {
                }
            }
        });
        // Same gate as route finding: the screen opens only when both fine and coarse location are
        // already granted.
        llMyLocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MainActivity.checkLocationPermission(MainActivity.this)) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Activity_MyLocation.class));
                }
            }
        });
        llNearBy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Activity_NearBy.class));
            }
        });
        llSevenWonders.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Activity_worlds_wonder.class));
            }
        });
        llFamousPlaces.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Activity_Famous_Places.class));
            }
        });
        llFavLocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MainActivity.checkLocationPermission(MainActivity.this)) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Activity_FavoritePlace.class));
                }
            }
        });
        llFlashlight.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"NewApi"})
            public void onClick(View view) {
                // Any exception escaping the branches below is swallowed by the outer catch, so a
                // failed toggle changes nothing on screen.
                try {
                    AlertDialog alertDialog;
                    DialogInterface.OnClickListener okListener;
                    if (Build.VERSION.SDK_INT < 23) {
                        // Legacy Camera API below Android 6.0
                        if (ContextCompat.checkSelfPermission(MainActivity.this.getApplicationContext(), Manifest.permission.CAMERA) == 0) {
                            // Devices without a flash get a plain dismissible warning instead of a
                            // toggle.
                            boolean hasSystemFeature = MainActivity.this.getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash");
                            if (hasSystemFeature) {
                                // The camera is opened only once and then reused, so repeated taps
                                // do not reopen it.
                                if (MainActivity.this.camera == null) {
                                    try {
                                        MainActivity.this.camera = Camera.open();
                                        MainActivity.this.cameraParameters = MainActivity.this.camera.getParameters();
                                    } catch (RuntimeException e) {
                                        // Camera unavailable; the null checks below skip toggling
                                    }
                                }
                                // Parameters are read again before each change, so the set call
                                // carries the camera's current settings with only the flash mode
                                // replaced.
                                if (MainActivity.this.isFlashOn) {
                                    if (MainActivity.this.isFlashOn && MainActivity.this.camera != null && MainActivity.this.cameraParameters != null) {
                                        MainActivity.this.cameraParameters = MainActivity.this.camera.getParameters();
                                        MainActivity.this.cameraParameters.setFlashMode("off");
                                        MainActivity.this.camera.setParameters(MainActivity.this.cameraParameters);
                                        MainActivity.this.camera.stopPreview();
                                        MainActivity.this.isFlashOn = false;
                                        MainActivity.this.playSwitchSound();
                                        return;
                                    }
                                } else if (!MainActivity.this.isFlashOn && MainActivity.this.camera != null && MainActivity.this.cameraParameters != null) {
                                    MainActivity.this.cameraParameters = MainActivity.this.camera.getParameters();
                                    MainActivity.this.cameraParameters.setFlashMode("torch");
                                    MainActivity.this.camera.setParameters(MainActivity.this.cameraParameters);
                                    MainActivity.this.camera.startPreview();
                                    MainActivity.this.isFlashOn = true;
                                    MainActivity.this.playSwitchSound();
                                    return;
                                }
                                // Reached when the camera or its parameters could not be obtained:
                                // nothing toggles and no message is shown.
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("Worning");
                            builder.setMessage("Sorry, your device doesn't support flash light!");
                            builder.setCancelable(false);
                            okListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            };
                            builder.setPositiveButton("OK", okListener);
                            alertDialog = builder.create();
                            alertDialog.show();
                            return;
                        }
                        // Request code 1 has no branch in onRequestPermissionsResult, so after
                        // granting, the user taps the tile again to toggle.
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(MainActivity.this.getApplicationContext(), Manifest.permission.CAMERA) == 0) {
                        if (!MainActivity.this.getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                            // Unlike the legacy path, the OK button here finishes the activity and
                            // ends the process.
                            alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                            alertDialog.setTitle("Worning");
                            alertDialog.setMessage("Sorry, your device doesn't support flash light!");
                            okListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.finish();
                                    System.exit(0);
                                }
                            };
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", okListener);
                            alertDialog.show();
                            return;
                        }
                        // Torch mode through CameraManager on Android 6.0+
                        MainActivity.this.cameraManager = (CameraManager) MainActivity.this.getSystemService(CAMERA_SERVICE);
                        try {
                            // Only the first listed camera is used; if listing fails, cameraId
                            // keeps its previous value.
                            MainActivity.this.cameraId = MainActivity.this.cameraManager.getCameraIdList()[0];
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The stored flag, not a query to the camera, decides the direction:
                            // true switches off, false switches on.
                            if (MainActivity.this.isTorchOn) {
                                try {
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        MainActivity.this.cameraManager.setTorchMode(MainActivity.this.cameraId, false);
                                        // The flag flips only when setTorchMode succeeded.
                                        MainActivity.this.isTorchOn = false;
                                        MainActivity.this.playSwitchSound();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        MainActivity.this.cameraManager.setTorchMode(MainActivity.this.cameraId, true);
                                        MainActivity.this.isTorchOn = true;
                                        MainActivity.this.playSwitchSound();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    }
                    // Same camera request with code 1, for the API 23+ path when permission is
                    // missing.
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                } catch (Exception e) {
                }
            }
        });
        llCompass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Activity_compass.class));
            }
        });
        llSpeedometer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MainActivity.checkLocationPermission(MainActivity.this)) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Activity_SpeedMeter.class));
                }
            }
        });
        llUsaFamous.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Activity_USA_Places.class));
            }
        });
        llAusPlaces.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Activity_AUS_Places.class));
            }
        });
        llAreaCalculate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Map.class));
            }
        });
        llVoiceNavigate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // These strings are RecognizerIntent.ACTION_RECOGNIZE_SPEECH and its
                // language-model and prompt extras, using the free-form model for open text.
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent.putExtra("android.speech.extra.PROMPT", "Voice searching...");
                try {
                    // Request code 1234 is matched in onActivityResult; devices with no recognizer
                    // raise ActivityNotFoundException and get a toast instead.
                    MainActivity.this.startActivityForResult(intent, 1234);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "Voice search is not available on this device", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The stored count is read, incremented and written back on every creation. Example: a
        // stored 1 becomes 2, which meets the threshold checked in onBackPressed.
        this.preferences = getApplicationContext().getSharedPreferences("ratePref", MODE_PRIVATE);
        this.editor = this.preferences.edit();
        this.openCount = this.preferences.getLong("open", 0) + 1;
        this.editor.putLong("open", this.openCount);
        this.editor.apply();

        // The banner area keeps its layout visibility until the banner load fails or succeeds.
        adsLayout = (RelativeLayout) findViewById(R.id.ads);
        // BANNER_HEIGHT_50 requests a banner 50 density-independent pixels tall.
        bannerAdView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.bannerAdView);
        // Banner visibility follows the load result: hidden on error, shown once loaded; clicks
        // and impressions need no handling.
        AdListener adListener = new AdListener() {
            public void onError(Ad ad, AdError adError) {
                adsLayout.setVisibility(View.GONE);
            }

            public void onAdLoaded(Ad ad) {
                adsLayout.setVisibility(View.VISIBLE);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        };
        this.bannerAdView.loadAd(this.bannerAdView.buildLoadAdConfig().withAdListener(adListener).build());
        this.nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
        this.nativeAd.loadAd(this.nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
                Log.e(MainActivity.this.tag, "Native ad finished downloading all assets.");
            }

            public void onError(Ad ad, AdError adError) {
                Log.e(MainActivity.this.tag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            public void onAdLoaded(Ad ad) {
                Log.d(MainActivity.this.tag, "Native ad is loaded and ready to be displayed!");
                // The view is rendered here but not attached to the home screen; showExitDialog
                // adds it to its own container.
                MainActivity.this.nativeAdView = NativeAdView.render(MainActivity.this, nativeAd);
            }

            public void onAdClicked(Ad ad) {
                Log.d(MainActivity.this.tag, "Native ad clicked!");
            }

            public void onLoggingImpression(Ad ad) {
                Log.d(MainActivity.this.tag, "Native ad impression logged!");
            }
        }).build());
    }

    // Number of app opens, used to decide when to show the rate dialog
    public long openCount;

    /**
     * Builds a non-cancelable exit prompt. The no-title feature must be requested before
     * setContentView.
     */
    public final void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.native_exit);
        dialog.setCancelable(false);
        Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
        Button btExit = (Button) dialog.findViewById(R.id.btExit);
        nativeAdContainer = (RelativeLayout) dialog.findViewById(R.id.native_ad_container);
        // The ad is attached only once it has loaded; otherwise the container keeps its layout
        // visibility.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(nativeAdView);
        }
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaching the ad view on cancel frees it for the next exit dialog, since addView
                // on a view that still has a parent throws IllegalStateException.
                nativeAdContainer.removeAllViews();
                dialog.dismiss();
            }
        });
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finishing, so its window does not outlive the
                // activity.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    public void onDestroy() {
        // The banner and the legacy camera held for the flashlight are released before
        // super.onDestroy.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (camera != null) {
            camera.release();
        }
        super.onDestroy();
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * The policy item opens a web page; the rate item tries the store app's market scheme and
     * falls back to the store's web page when no app handles it; other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Uri uri;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_policy) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://app-publisher.example/live-maps/privacy_policy.html")));
            return true;
        } else if (itemId != R.id.action_Rate) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            try {
                uri = Uri.parse("market://details?id=" + getPackageName());
                startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            return true;
        }
    }

    /**
     * A new player is created for each toggle and released in its completion listener, so
     * overlapping taps each play and clean up their own player.
     */
    public final void playSwitchSound() {
        MediaPlayer player = MediaPlayer.create(this, R.raw.light_switch_on);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        player.start();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only queries the rationale state; the results are not acted on
        if (requestCode == 84 && grantResults.length > 0) {
            // The loop advances while each result is granted or has no rationale to show, and
            // stops at the first denial whose rationale would be shown.
            for (int i = 0; i < grantResults.length && (grantResults[i] == 0 || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])); i++) {
                if (grantResults[i] != 0) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                }
            }
        }
    }

    /**
     * Static but acts on the given activity: it rebuilds missingPermissions and returns true only
     * when both fine and coarse location are granted. Otherwise it shows a non-cancelable prompt
     * whose OK and Cancel buttons go to StoragePermissionListener and MainCloseListener, and
     * returns false at once without waiting for the user.
     */
    public static boolean checkLocationPermission(MainActivity activity) {
        activity.missingPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            activity.missingPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            activity.missingPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        }
        ArrayList<String> missing = activity.missingPermissions;
        if (missing != null && missing.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Location permission required");
            builder.setMessage("App would like to use your location for this. Press OK and allow permission.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new StoragePermissionListener(activity));
            builder.setNegativeButton("Cancel ", new MainCloseListener(activity));
            AlertDialog dialog = builder.create();
            dialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Ratings of 4 or more set "naverOpen" and commit synchronously, which stops onBackPressed
     * from offering the rate dialog again. Example: 3 stars leaves the flag false, so the prompt
     * returns after two further opens.
     */
    public void onRatingSelected(int stars) {
        if (stars >= 4) {
            this.editor.putBoolean("naverOpen", true);
            this.editor.commit();
            Toast.makeText(this, "Please rate us on play store. Thanks for your love & support.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Configures the RateDialog with this activity as both rating and action listener and an upper
     * bound of 4, then counts the visit under "numOfAccess" in the dialog's own preferences. The
     * dialog is shown unless that store has "disabled" set.
     */
    public final void showRateDialog() {
        RateDialog rateDialog = new RateDialog(this, "support@mail.example");
        rateDialog.title = "Rate App";
        rateDialog.message = "How would you rate this app? Touch on star to rate.";
        rateDialog.forceMode = false;
        rateDialog.starColor = Color.BLUE;
        rateDialog.upperBound = 4;
        rateDialog.callbackListener = this;
        rateDialog.actionListener = this;
        rateDialog.createDialog();
        SharedPreferences.Editor rateEditor = rateDialog.preferences.edit();
        int accessCount = rateDialog.preferences.getInt("numOfAccess", 0) + 1;
        rateEditor.putInt("numOfAccess", accessCount);
        rateEditor.apply();
        if (accessCount >= 0 && !rateDialog.preferences.getBoolean("disabled", false)) {
            rateDialog.createDialog();
            rateDialog.dialog.show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the first, best recognition result is used.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
            if (!results.isEmpty()) {
                // The geo:0,0?q= form asks a maps app to search for the spoken text rather than to
                // show a coordinate.
                Uri uri = Uri.parse("geo:0,0?q=" + results.get(0));
                Intent mapsIntent = new Intent("android.intent.action.VIEW", uri);
                // The Maps app package is tried first; without it any app that handles geo URIs is
                // used, and a toast appears if none exists.
                mapsIntent.setPackage("com.google.android.apps.maps");
                try {
                    startActivity(mapsIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", uri));
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), "Please install a maps application", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * The rate dialog wins when the user has not rated 4 or more and the app has been opened at
     * least twice since the last reset; the counter is then zeroed. Example: opens bring the count
     * to 2, back shows the rate dialog and stores 0; the next launch makes it 1 and back shows the
     * exit dialog; the launch after reaches 2 and the rate dialog returns. Any exception here
     * finishes the activity directly.
     */
    public void onBackPressed() {
        try {
            if (!this.preferences.getBoolean("naverOpen", false) && this.openCount >= 2) {
                this.openCount = 0;
                this.editor.putLong("open", this.openCount);
                this.editor.apply();
                showRateDialog();
                return;
            }
            showExitDialog();
        } catch (Exception e) {
            MainActivity.this.finish();
        }
    }

    /**
     * Looks up the current position off the main thread and opens directions starting from it. A
     * coordinate left at 0.0 means no fix; errorHandled, when true, suppresses the failure toast
     * in onPostExecute.
     */
    public class LocationTask extends AsyncTask {
        public final MainActivity activity = MainActivity.this;
        public double latitude;
        public double longitude;
        public boolean errorHandled = false;
        public ProgressDialog progressDialog;

        /**
         * Runs on the main thread before the background work, so the progress dialog is visible
         * while the lookup runs.
         */
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(MainActivity.this);
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.show();
        }

        /**
         * Creates the tracker on the worker thread and reads coordinates only when it reports GPS
         * available; otherwise it posts ConnectivityCheckRunnable with this task to the main
         * thread. Exceptions are swallowed, leaving both coordinates at 0.0, and the result is
         * always null.
         */
        public Object doInBackground(Object[] params) {
            try {
                locationTracker = new LocationTrackerService(MainActivity.this);
                if (locationTracker.gpsAvailable) {
                    this.latitude = MainActivity.this.locationTracker.getLatitude();
                    this.longitude = MainActivity.this.locationTracker.getLongitude();
                } else {
                    MainActivity.this.runOnUiThread(new ConnectivityCheckRunnable(this));
                }
            } catch (Exception e) {
            }
            return null;
        }

        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            try {
                // Either coordinate at exactly 0.0 counts as no fix. Example: latitude 12.5 with
                // longitude 0.0 is rejected and, unless errorHandled is set, shows the toast.
                if (this.latitude == 0.0d || this.longitude == 0.0d) {
                    if (!this.errorHandled) {
                        Toast.makeText(MainActivity.this.getApplicationContext(), "Location not getting", Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                }
                // Only the start address is filled in; the destination is left empty for the user
                // to choose in the maps app.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?saddr=" + this.latitude + "," + this.longitude + "(Your Location)&daddr="));
                // The explicit Maps activity is tried first; if nothing resolves it, a plain view
                // intent lets any app handle the same address.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                if (intent.resolveActivity(MainActivity.this.getPackageManager()) == null) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?saddr=" + this.latitude + "," + this.longitude + "(Your Location)&daddr="));
                }
                MainActivity.this.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(MainActivity.this.getApplicationContext(), "Location not getting", Toast.LENGTH_LONG).show();
            }
        }
    }
}
