/*
 * Tests every screen that locates the user against one fixed device, whose Geocoder shadow answers
 * any coordinates with a single Paris address. From that baseline a test turns location off with
 * locationOff or drops mobile data with offline to reach each screen's dialogs. The screens work
 * on worker threads, so await, clickAndWait and dialog poll while idling the main looper.
 * clickAndWait relies on the click showing a progress dialog at once, and dialog relies on the
 * newest dialog having the standard message and positive button views.
 */
package com.vellatec.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The screens that place the user: Route Finder, HomeMap's location button, My Location, Traffic, add favourite. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationScreensTest.PlaceGeocoder.class)
public class LocationScreensTest {
    static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    static final String NO_INTERNET = "Please check your internet / Wi-Fi connection";
    static final String GPS_PROMPT = "GPS is not enabled. First enable GPS using setting menu.";
    /**
     * The fix 48.8584, 2.2945 is the start address and the destination is empty.
     */
    static final String DIRECTIONS = "http://maps.google.com/maps?saddr=48.8584,2.2945(Your Location)&daddr=";
    final Application app = RuntimeEnvironment.getApplication();
    final LocationManager locationManager = app.getSystemService(LocationManager.class);
    final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);

    /** The device's geocoder: every Geocoder answers with one address in Paris. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "5 Avenue Anatole France");
            address.setLocality("Paris");
            address.setCountryName("France");
            return Collections.singletonList(address);
        }
    }

    /** Location granted and on with a last known GPS fix; mobile data up, Wi-Fi down. */
    @Before
    public void device() {
        shadowOf(app).grantPermissions(PERMS);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        // A current time keeps the fix recent for any age check the screens make.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Only Wi-Fi is set here; the mobile network keeps the shadow's default connected info,
        // which offline() later marks disconnected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    void locationOff() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    void offline() {
        // Relies on the shadow holding mobile network info; a null here would throw before any
        // screen runs.
        shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // A 30 second deadline; each round runs pending main-looper work, then sleeps 50 ms so
        // worker threads advance, and fails with "timed out" once the deadline passes.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Clicks a button that runs a task behind a progress dialog and waits for the dialog to close. */
    static void clickAndWait(View button) throws InterruptedException {
        button.performClick();
        // The dialog is read right after the click, so the click must show the progress dialog
        // synchronously; otherwise the wait would watch an older dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
    }

    /** Waits for a dialog, returns its message and closes it, with its positive button when ok. */
    static String dialog(boolean ok) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        // button1 is the positive button; dismiss still runs in case the button left the dialog
        // open, and idle runs work the button posted, such as starting an intent.
        if (ok) d.findViewById(android.R.id.button1).performClick();
        d.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    MainActivity routeFinder() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickAndWait(main.llRouteFinder);
        return main;
    }

    @Test
    public void routeFinderOpensDirectionsFromTheFix() throws Exception {
        // Registering the maps activity lets the directions intent resolve to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        Intent directions = shadowOf(routeFinder()).getNextStartedActivity();
        assertEquals(DIRECTIONS, directions.getDataString());
        assertEquals("com.google.android.maps.MapsActivity", directions.getComponent().getClassName());
    }

    @Test
    public void routeFinderWithoutAFixSaysSo() throws Exception {
        // Without a last fix, the screen reports it by toast and instead waits for the next GPS
        // update.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        routeFinder();
        assertEquals("Location not getting", ShadowToast.getTextOfLatestToast());
        // The fetcher asked GPS for the next fix from its worker thread; the fix is delivered.
        shadowOf(locationManager).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Got locations", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routeFinderWithoutLocationAsksForGpsSettingsOrInternet() throws Exception {
        locationOff();
        MainActivity main = routeFinder();
        // Location off: the positive button opens the location settings screen.
        assertEquals(GPS_PROMPT, dialog(true));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        offline();
        routeFinder();
        // Offline as well as location off: the internet dialog shows and no toast is ever raised.
        assertEquals("Internet Connection Required", dialog(false));
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void homeMapLocationButtonMarksTheFixAndStreetViewOpensThere() throws Exception {
        Activity_HomeMap home = Robolectric.buildActivity(Activity_HomeMap.class).setup().get();
        home.currentLocationButton.performClick();
        // onResume located once already; the button adds a second marker.
        await(() -> home.googleMap.getMarkers().size() == 2);
        // Index 1 is the marker the button added, after the one from onResume.
        Marker marker = home.googleMap.getMarkers().get(1);
        assertEquals("Paris", marker.getTitle());
        assertEquals(48.8584, marker.getPosition().latitude, 0);
        assertEquals(2.2945, home.googleMap.getCameraPosition().target.longitude, 0);
        home.streetViewButton.performClick();
        Intent street = shadowOf(home).getNextStartedActivity();
        assertEquals("google.streetview:cbll=48.8584,2.2945", street.getDataString());
        // The Street View intent is aimed at the Maps package.
        assertEquals("com.google.android.apps.maps", street.getPackage());
    }

    @Test
    public void homeMapLocatesWithApproximateLocationOnly() throws Exception {
        // Only fine location is denied; with coarse alone the screen still places a marker and
        // shows no dialog.
        shadowOf(app).denyPermissions(PERMS[0]);
        Activity_HomeMap home = Robolectric.buildActivity(Activity_HomeMap.class).setup().get();
        await(() -> home.googleMap.getMarkers().size() == 1);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeMapDialogs() throws Exception {
        locationOff();
        Robolectric.buildActivity(Activity_HomeMap.class).setup();
        assertEquals(GPS_PROMPT, dialog(false));
        offline();
        // Offline while location is also off gives the internet message, so that condition takes
        // precedence over GPS here.
        Robolectric.buildActivity(Activity_HomeMap.class).setup();
        assertEquals(NO_INTERNET, dialog(false));
        shadowOf(app).denyPermissions(PERMS);
        Activity_HomeMap home = Robolectric.buildActivity(Activity_HomeMap.class).setup().get();
        assertTrue(dialog(true).startsWith("App would like to use your location"));
        // The positive button of the permission dialog requests location with code 83.
        assertEquals(83, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void myLocationShowsTheFixAndAddressForDirectionShareCopy() throws Exception {
        Activity_MyLocation my = Robolectric.buildActivity(Activity_MyLocation.class).setup().get();
        await(() -> my.addressView.getText().length() > 0);
        assertEquals("Paris", my.googleMap.getMarkers().get(0).getTitle());
        // Address line, locality and country joined by ", " with a trailing space.
        String address = "5 Avenue Anatole France, Paris, France ";
        assertEquals(address, my.addressView.getText().toString());
        my.directionView.performClick();
        assertEquals(DIRECTIONS, shadowOf(my).getNextStartedActivity().getDataString());
        my.shareView.performClick();
        // The shared text links to the fix coordinates.
        assertEquals("My Location: http://maps.google.com/maps?q=loc:48.8584,2.2945",
                shadowOf(my).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        my.copyView.performClick();
        assertEquals(address, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void myLocationFixBeforeTheMapIsShownOnceTheMapComes() throws Exception {
        // Only created, not resumed, so no map exists yet; showLocation's fix must be kept until
        // the map arrives and then marked.
        Activity_MyLocation my = Robolectric.buildActivity(Activity_MyLocation.class).create().get();
        assertNull(my.googleMap);
        my.showLocation();
        await(() -> my.addressView.getText().length() > 0);
        assertEquals("Paris", my.googleMap.getMarkers().get(0).getTitle());
    }

    @Test
    public void myLocationDialogs() throws Exception {
        locationOff();
        Robolectric.buildActivity(Activity_MyLocation.class).setup();
        assertEquals("Please enable GPS for get your location", dialog(false));
        offline();
        Robolectric.buildActivity(Activity_MyLocation.class).setup();
        assertEquals(NO_INTERNET, dialog(false));
    }

    @Test
    public void trafficShowsTheLayerAndTheFix() throws Exception {
        Activity_Traffic traffic = Robolectric.buildActivity(Activity_Traffic.class).setup().get();
        // locationPending goes false once the screen has placed the fix.
        await(() -> !traffic.locationPending);
        assertTrue(traffic.googleMap.isTrafficEnabled());
        Marker marker = traffic.googleMap.getMarkers().get(0);
        assertEquals("Paris", marker.getTitle());
        assertEquals(2.2945, marker.getPosition().longitude, 0);
    }

    @Test
    public void trafficDialogs() throws Exception {
        offline();
        Robolectric.buildActivity(Activity_Traffic.class).setup();
        assertEquals(NO_INTERNET, dialog(false));
        shadowOf(app).denyPermissions(PERMS);
        Activity_Traffic traffic = Robolectric.buildActivity(Activity_Traffic.class).setup().get();
        await(() -> shadowOf(traffic).getLastRequestedPermission() != null);
        Object first = shadowOf(traffic).getLastRequestedPermission();
        // The rationale flag on fine location makes a denied result lead to a rationale dialog
        // whose positive button requests again with code 83.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        Intent denied = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1});
        shadowOf(traffic).internalCallDispatchActivityResult("@android:requestPermissions:", 83, Activity.RESULT_OK, denied);
        assertTrue(dialog(true).startsWith("Media Connect needs"));
        assertNotSame(first, shadowOf(traffic).getLastRequestedPermission());
        assertEquals(83, shadowOf(traffic).getLastRequestedPermission().requestCode);
    }

    @Test
    public void favouriteAddStoresTheGeocodedFixOnce() throws Exception {
        Activity_FavoritePlace fav = Robolectric.buildActivity(Activity_FavoritePlace.class).setup().get();
        clickAndWait(fav.addLocationButton);
        assertEquals(1, fav.listView.getAdapter().getCount());
        // A favourite stores the address line and locality, and latitude as text.
        assertEquals("5 Avenue Anatole France, Paris", fav.places.get(0).address);
        assertEquals("48.8584", fav.places.get(0).latitude);
        // Adding the same fix again is rejected by toast and the list stays at one.
        clickAndWait(fav.addLocationButton);
        assertEquals("Location already exists.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, fav.places.size());
    }

    @Test
    public void favouriteDialogs() throws Exception {
        locationOff();
        Activity_FavoritePlace fav = Robolectric.buildActivity(Activity_FavoritePlace.class).setup().get();
        clickAndWait(fav.addLocationButton);
        // The positive button opens location settings.
        assertEquals("please enable GPS to get location.", dialog(true));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(fav).getNextStartedActivity().getAction());
        offline();
        clickAndWait(fav.addLocationButton);
        // Offline as well as location off gives the internet dialog.
        assertEquals(NO_INTERNET, dialog(false));
    }
}
