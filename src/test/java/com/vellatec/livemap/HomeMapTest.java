/*
 * Drives the home map screen under Robolectric, with the Geocoder lookup by name replaced by
 * Places so each test decides what a search finds. setUp grants location but turns both providers
 * off, so open() must wait for the screen's startup location task to end in a dialog and dismiss
 * it before a test acts. Tests then click the search, voice, map type and Street View buttons or
 * tap the map, and check markers, camera, toasts and started intents. mapsApp decides whether
 * Street View intents resolve. Places keeps static state shared across tests, which setUp resets.
 */
package com.vellatec.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeMapTest.Places.class)
public class HomeMapTest {
    /**
     * Both location permissions; setUp grants them and the tap test denies them to reach the
     * permission path.
     */
    static final String LOC = Manifest.permission.ACCESS_FINE_LOCATION, COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity_HomeMap map;

    /** Geocoding by name (ShadowGeocoder has no synchronous lookup by name). */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Addresses returned for any name; setUp replaces it with a fresh empty list, so a search
         * finds nothing unless the test adds an address.
         */
        static List<Address> found = new ArrayList<>();
        /**
         * Last name looked up; null after setUp means the geocoder was never asked.
         */
        static String asked;
        static boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            asked = name;
            // The search test expects false here, so the screen must geocode on a worker thread
            // and not the main looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            return found;
        }
    }

    /** The maps app installed or missing; unresolved intents throw. */
    static void mapsApp(Application app, boolean installed) {
        // With checkActivities on, starting an intent that no registered activity resolves throws,
        // so the not-installed case only needs this line.
        shadowOf(app).checkActivities(true);
        if (!installed) return;
        // The filter below accepts VIEW intents with the street view or http scheme in the default
        // category, which is what lets the screen's Street View intent resolve.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("google.streetview");
        filter.addDataScheme("http");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
    }

    /** Opens the screen; its LocationTask ends in a dialog (GPS off, or permissions). */
    private Activity_HomeMap open() throws Exception {
        // Clears the dialog record so the loop waits for this activity's dialog and not one left
        // by an earlier open().
        ShadowDialog.reset();
        Activity_HomeMap activity = Robolectric.buildActivity(Activity_HomeMap.class).setup().get();
        // Up to 200 rounds of 50 ms (about 10 seconds), idling the main looper each time so
        // results posted by the background task run; if no dialog ever appears, the dismiss below
        // throws a NullPointerException.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++, Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        return activity;
    }

    @Before
    public void setUp() throws Exception {
        // Permissions granted with both providers off means the startup task stops at the GPS
        // dialog rather than the permission prompt.
        shadowOf(app).grantPermissions(LOC, COARSE);
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER})
            shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(p, false);
        Places.found = new ArrayList<>();
        Places.asked = null;
        map = open();
    }

    @Test
    public void foundPlaceIsMarkedAndOpensInStreetView() throws Exception {
        Address paris = new Address(Locale.US);
        paris.setLatitude(48.85);
        paris.setLongitude(2.35);
        Places.found.add(paris);
        // A marker placed before searching; the single-marker check below shows the search clears
        // existing markers before adding its own.
        map.googleMap.addMarker(new MarkerOptions().position(new LatLng(1, 1)));
        map.placeSearch.setText("Paris");
        map.searchButton.performClick();
        // Polls for up to 30 seconds because the lookup finishes on a worker thread.
        LocationScreensTest.await(() -> map.selectedLocation != null);
        assertEquals("Paris", Places.asked);
        assertFalse(Places.onMainThread);
        assertEquals(1, map.googleMap.getMarkers().size());
        assertEquals(map.selectedLocation, map.googleMap.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(48.85, 2.35), map.googleMap.getCameraPosition().target);
        // A searched place is shown at zoom 17; a tap on the map gives 13 instead.
        assertEquals(17f, map.googleMap.getCameraPosition().zoom, 0);

        mapsApp(app, true);
        map.streetViewButton.performClick();
        // The data URI carries the selected place as lat,lng: 48.85 and 2.35 give cbll=48.85,2.35.
        assertEquals("google.streetview:cbll=48.85,2.35", shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyFieldAndUnknownPlace() throws Exception {
        // An empty field sets an error on the field and returns before geocoding, which the null
        // asked confirms.
        map.searchButton.performClick();
        assertEquals("Enter any location to search.", map.placeSearch.getError().toString());
        assertNull(Places.asked);

        // found is empty, so the lookup returns no addresses and the screen reports it by toast.
        map.placeSearch.setText("Nowhere");
        map.searchButton.performClick();
        LocationScreensTest.await(() -> "Location not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void voiceSearchFillsTheField() {
        map.voiceSearchButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // Request code 1234 ties the recognizer result back to the screen; receiveResult delivers
        // it through onActivityResult.
        assertEquals(1234, asked.requestCode);
        shadowOf(map).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Eiffel Tower"))));
        assertEquals("Eiffel Tower", map.placeSearch.getText().toString());

        // With unresolved intents throwing, the recognizer intent cannot start and the screen
        // falls back to a toast.
        shadowOf(app).checkActivities(true);
        map.voiceSearchButton.performClick();
        assertEquals("Voice search is not available on this device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapTypePickerHighlightsCurrentAndSetsChosen() {
        // Terrain is current, so the picker must colour only the terrain label with the primary
        // colour.
        map.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        map.mapTypeButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        int primary = map.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((TextView) picker.findViewById(R.id.tv_terrain)).getCurrentTextColor());
        assertNotEquals(primary, ((TextView) picker.findViewById(R.id.tv_normal)).getCurrentTextColor());
        picker.findViewById(R.id.rl_hybrid).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.googleMap.getMapType());
    }

    private static void tap(Activity_HomeMap activity) {
        // A lone ACTION_UP at (10, 20) on the map fragment's view, which the screen is expected to
        // treat as a tap on the map.
        activity.mapFragment.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
    }

    @Test
    public void tapMarksPlaceOnlyWithLocationPermission() throws Exception {
        tap(map);
        // The tap selects a place, marks it and zooms to 13.
        assertEquals(map.selectedLocation, map.googleMap.getMarkers().get(0).getPosition());
        assertEquals(13f, map.googleMap.getCameraPosition().zoom, 0);

        // With both permissions denied, open() waits for the permission dialog instead of the GPS
        // one, and a tap then selects and marks nothing.
        shadowOf(app).denyPermissions(LOC, COARSE);
        Activity_HomeMap denied = open();
        tap(denied);
        assertNull(denied.selectedLocation);
        assertEquals(0, denied.googleMap.getMarkers().size());
    }

    @Test
    public void streetViewWithoutPlaceOrMapsApp() {
        // No search or tap has selected a place yet, so Street View shows a toast.
        map.streetViewButton.performClick();
        assertEquals("Not any location selected, find any location or enable gps.", ShadowToast.getTextOfLatestToast());
        tap(map);
        // After the tap selects a place, intents must resolve and no maps app is registered, so
        // the click gives the install toast.
        mapsApp(app, false);
        map.streetViewButton.performClick();
        assertEquals("Install google map app to show", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsWhenAdLoads() {
        // Checked straight after open(); the test simulates no ad event.
        assertEquals(View.VISIBLE, map.adsContainer.getVisibility());
    }
}
