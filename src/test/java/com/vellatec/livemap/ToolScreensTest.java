/*
 * Tests the tool screens that MainActivity's tiles open. fromTile clicks a tile, checks which
 * activity the resulting intent names and returns an unstarted controller for that intent, so each
 * screen is built exactly as the tile launches it. Each test prepares the platform before
 * fromTile: the HomeScreenTest.handler setup, fake sensors, location permissions or GPS state.
 * checkActivities(true) makes startActivity throw for intents that nothing resolves, and that is
 * what lets the nearby fallbacks be observed.
 */
package com.vellatec.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.vellatec.livemap.SpeedMeter.Activity_SpeedMeter;
import com.vellatec.livemap.compass.Activity_compass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks the tile on MainActivity and builds the screen from the intent it started. */
    private <T extends android.app.Activity> ActivityController<T> fromTile(Class<T> screen, String tile) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) MainActivity.class.getField(tile).get(main)).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started);
    }

    private Activity_NearBy tapRestaurants() throws Exception {
        Activity_NearBy nearBy = fromTile(Activity_NearBy.class, "llNearBy").setup().get();
        // Clicks position 0 with a null view and id 0; the tests expect that row to be
        // Restaurants, as the query "Restaurants near me" shows.
        nearBy.listView.performItemClick(null, 0, 0);
        return nearBy;
    }

    @Test
    public void nearbyTapSearchesThatTypeInMapsApp() throws Exception {
        HomeScreenTest.handler(app, "com.google.android.apps.maps", "geo");
        shadowOf(app).checkActivities(true);
        Intent search = shadowOf(tapRestaurants()).getNextStartedActivity();
        // The data string keeps the query's spaces unencoded.
        assertEquals("geo:0,0?q=Restaurants near me", search.getDataString());
        assertEquals("com.google.android.apps.maps", search.getPackage());
    }

    @Test
    public void nearbyFallsBackToAnyHandlerThenToast() throws Exception {
        shadowOf(app).checkActivities(true);
        // With no geo handler and activity checks on, no intent is recorded and the screen shows a
        // toast instead.
        assertNull(shadowOf(tapRestaurants()).getNextStartedActivity());
        assertEquals("Please install a maps application", ShadowToast.getTextOfLatestToast());

        HomeScreenTest.handler(app, "org.other.maps", "geo");
        Intent search = shadowOf(tapRestaurants()).getNextStartedActivity();
        assertEquals("geo:0,0?q=Restaurants near me", search.getDataString());
        // Once another package handles geo, the search goes out with no package set, so whichever
        // handler matches takes it.
        assertNull(search.getPackage());
    }

    @Test
    public void compassShowsHeadingWhileInFront() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(SensorManager.class);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Sensors must be registered before setup, because the screen looks them up when it is
        // created, as compassWithoutSensorsSaysSo shows.
        shadow.addSensor(accel);
        shadow.addSensor(magnet);
        ActivityController<Activity_compass> controller = fromTile(Activity_compass.class, "llCompass").setup();
        Activity_compass compass = controller.get();
        // Lying flat, with north to the device's left: the top points east.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[]{0, 0, 9.81f}).build());
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnet, new float[]{-30, 0, -40}).build());
        // The expected text is whole degrees, a degree sign and a compass point, here 90 and E.
        assertEquals("90° E", compass.headingView.getText().toString());
        controller.pause();
        // Pausing must unregister the activity itself as the sensor listener, so readings arrive
        // only while the screen is in front.
        assertFalse(shadow.hasListener(compass));
    }

    @Test
    public void compassWithoutSensorsSaysSo() throws Exception {
        Activity_compass compass = fromTile(Activity_compass.class, "llCompass").setup().get();
        // No sensors were added in this test, so the screen shows this message instead of a
        // heading.
        assertEquals("This device has no compass sensor", compass.headingView.getText().toString());
    }

    private Activity_SpeedMeter startSpeedometer(boolean gps) throws Exception {
        // Permissions are granted before the screen is created so its location request is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        return fromTile(Activity_SpeedMeter.class, "llSpeedometer").setup().get();
    }

    @Test
    public void speedometerShowsSpeedInKmh() throws Exception {
        Activity_SpeedMeter speedometer = startSpeedometer(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // 10 m/s times 3.6 is 36 km/h, shown with no decimals.
        fix.setSpeed(10f);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Idling delivers the simulated fix, which is posted to the main looper, before the text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("36 km/h", speedometer.speedView.getText().toString());
    }

    @Test
    public void speedometerWithGpsOffOpensLocationSettings() throws Exception {
        Activity_SpeedMeter speedometer = startSpeedometer(false);
        // With GPS off, the screen shows this dialog on creation, and its positive button must
        // lead to the location settings.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(speedometer).getNextStartedActivity().getAction());
    }
}
