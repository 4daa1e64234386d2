// Stand-in for the Google Maps Android API (renderer not available here): a plain view standing for the map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class SupportMapFragment extends Fragment {

    private static final int MAP_COLOR = 0xFFB9DFA0;

    private final GoogleMap map = new GoogleMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike Maps, only a coloured view is drawn, and any lifted touch, even one ending a
        // drag, fires onMapClick.
        View view = new View(inflater.getContext());
        view.setBackgroundColor(MAP_COLOR);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    GoogleMap.OnMapClickListener listener = map.getOnMapClickListener();
                    if (listener != null) {
                        listener.onMapClick(toLatLng(v, event.getX(), event.getY()));
                    }
                }
                return true;
            }
        });
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    // Simple projection around the camera target, measured from the view's centre.
    private LatLng toLatLng(View view, float x, float y) {
        CameraPosition camera = map.getCameraPosition();
        float density = view.getResources().getDisplayMetrics().density;
        // Linear in latitude, unlike Maps' Mercator projection; zoom 0 at density 1 gives 360/256
        // ≈ 1.41 degrees per pixel.
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2.0, camera.zoom)) / density;
        double dx = x - view.getWidth() / 2.0;
        double dy = y - view.getHeight() / 2.0;
        return new LatLng(camera.target.latitude - dy * degreesPerPixel,
                camera.target.longitude + dx * degreesPerPixel);
    }
}
