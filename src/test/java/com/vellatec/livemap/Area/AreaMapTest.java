package com.vellatec.livemap.Area;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.vellatec.livemap.LocationScreensTest;
import com.vellatec.livemap.MainActivity;
import com.vellatec.livemap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;

import elevation.ElevationServer;

@RunWith(RobolectricTestRunner.class)
public class AreaMapTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens Map from MainActivity's Area Calculate tile, with the map ready. */
    private Map start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.llAreaCalculate.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Map.class.getName(), intent.getComponent().getClassName());
        Map map = Robolectric.buildActivity(Map.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    /** A tap on the map view, dx/dy pixels from its centre. */
    private void tap(Map map, float dx, float dy) {
        View view = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f + dx, view.getHeight() / 2f + dy, 0));
    }

    private double shown(Map map) {
        return Double.parseDouble(map.tvResult.getText().toString().replaceAll("[^0-9.]", ""));
    }

    @Test
    public void tapsGiveAreaOfSquareAndLengthOfPath() {
        Map map = start();
        map.moveCameraTo(new LatLng(0, 0));
        // At zoom 17 one pixel is 360 / 2^25 degrees: 84 pixels are 100.2 m on the equator.
        tap(map, -42, -42);
        tap(map, 42, -42);
        tap(map, 42, 42);
        tap(map, -42, 42);
        assertEquals(4, map.googleMap.getMarkers().size());
        assertEquals(10045, shown(map), 20);
        shadowOf(map).clickMenuItem(R.id.action_distance);
        assertEquals(300.6, shown(map), 0.5);
        shadowOf(map).clickMenuItem(R.id.action_clear);
        assertEquals(0, map.googleMap.getMarkers().size());
    }

    @Test
    public void mapTypeButtonOpensPickerAndRowSetsType() {
        Map map = start();
        map.findViewById(R.id.ivMapType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_satellite).performClick();
        assertEquals(2, map.googleMap.getMapType());
    }

    @Test
    public void importSkipsBadLineAndUnreadableFileGivesMessage() throws Exception {
        Map map = start();
        File file = File.createTempFile("points", ".csv");
        try (FileWriter out = new FileWriter(file)) {
            out.write("10.5,20.25\nnot a point\n11;21\n");
        }
        shadowOf(map).clickMenuItem(R.id.action_import);
        Intent pick = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("text/*", pick.getType());
        shadowOf(map).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(2, map.googleMap.getMarkers().size());
        assertEquals(new LatLng(11, 21), map.googleMap.getMarkers().get(1).getPosition());
        assertEquals(new LatLng(10.5, 20.25), map.googleMap.getCameraPosition().target);

        file.delete();
        shadowOf(map).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(map.getString(R.string.import_error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, map.googleMap.getMarkers().size());
    }

    @Test
    public void positionFixMovesCameraOnlyFromHalfMetre() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Map map = start();
        LatLng centre = map.googleMap.getCameraPosition().target;
        fix(map, centre.latitude + 0.3 / 111195, 1);
        assertEquals(centre, map.googleMap.getCameraPosition().target);
        fix(map, centre.latitude + 5 / 111195.0, 2);
        assertEquals(new LatLng(centre.latitude + 5 / 111195.0, centre.longitude), map.googleMap.getCameraPosition().target);
    }

    private void fix(Map map, double latitude, long second) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setElapsedRealtimeNanos(second * 1000000000L); // Map asks for a fix a second
        shadowOf(map.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void elevationStateShowsHeightsFromService() throws Exception {
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("elevation_url", ElevationServer.start()).commit();
        Map map = start();
        map.moveCameraTo(new LatLng(30, 60));
        tap(map, 0, 0);
        map.moveCameraTo(new LatLng(0, 0));
        tap(map, 0, 0);
        shadowOf(map).clickMenuItem(R.id.action_elevation);
        LocationScreensTest.await(() -> !map.tvResult.getText().toString().contains("…"));
        // 1000 |sin 30°| + 100 |cos 60°| = 550; 1000 |sin 0°| + 100 |cos 0°| = 100.
        assertEquals("Elevation: 550 m, 100 m", map.tvResult.getText().toString());
    }

    @Test
    public void refusedConnectionShowsErrorDialogAndSetsState1() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("elevation_url", "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort()).commit();
        Map map = start();
        tap(map, 0, 0);
        shadowOf(map).clickMenuItem(R.id.action_elevation);
        LocationScreensTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(map.getString(R.string.elevation_error), shadowOf(dialog).getMessage());
        assertEquals(1, map.state);
    }
}
