/*
 * Robolectric tests for the four place-list screens and the privacy policy screen. Each row of
 * LISTS drives both list tests, and open builds the screen through setup, which runs it to the
 * resumed state, and returns its R.id.list view. The first test checks the title, the row count,
 * each row's name and image, and the intent a click on the last row starts. The second test marks
 * Wi-Fi and mobile disconnected and calls HomeMapTest.mapsApp with false before any screen is
 * built, because the dialog is read right after open returns.
 */
package com.vellatec.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceListsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // screen, title, rows, last row's name, its image (0: none), its Street View place
    private static final Object[][] LISTS = {
            {Activity_worlds_wonder.class, "Worlds Seven Wonders", 8, "Taj Mahal", R.drawable.w_taj_mahal, "27.1740791,78.0422537"},
            {Activity_Famous_Places.class, "Famous Places", 31, "Zandvoort", R.drawable.f_zandvoort, "52.379472,4.5291533"},
            {Activity_USA_Places.class, "America Famous Places", 23, "Zion National Park", 0, "37.2982022,-113.0263005"},
            {Activity_AUS_Places.class, "Australia Famous Places", 13, "Whitsunday Islands", 0, "-20.2630802,148.7160483"}};

    /**
     * The first column is cast to an Activity class unchecked, so an entry that is not an Activity
     * fails only at runtime. The generic findViewById returns the view typed as ListView, and an
     * id missing from the layout gives null and a NullPointerException in the caller.
     */
    private ListView open(Object[] screen) {
        return ((Activity) Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get()).findViewById(R.id.list);
    }

    @Test
    public void eachListShowsItsPlacesAndOpensStreetView() {
        HomeMapTest.mapsApp(app, true);
        for (Object[] l : LISTS) {
            ListView list = open(l);
            // The list's context is the Activity itself, which lets the test reach the screen
            // without keeping its controller.
            Activity screen = (Activity) list.getContext();
            assertEquals(l[1], screen.getTitle().toString());
            // With the default network state, opening a list must not raise the no-internet dialog
            // that the second test expects.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            int rows = (Integer) l[2];
            assertEquals(rows, list.getCount());
            for (int i = 0; i < rows; i++) {
                // A null convertView makes the adapter build a fresh row, so every row is checked
                // on its own and not through a recycled view.
                View row = list.getAdapter().getView(i, null, list);
                assertEquals(list.getAdapter().getItem(i), ((TextView) row.findViewById(R.id.name)).getText().toString());
                Drawable image = ((ImageView) row.findViewById(R.id.CircularImageView)).getDrawable();
                // The image column decides for every row, not just the last one: the USA list's 0
                // means all 23 rows have a null drawable, and the Wonders list's id means all 8
                // rows have one.
                assertEquals(l[4].equals(0), image == null);
                // Only the last row's drawable is traced back to a resource id, since the table
                // names an image only for that row.
                if (i == rows - 1 && image != null) assertEquals(l[4], shadowOf(image).getCreatedFromResId());
            }
            assertEquals(l[3], list.getAdapter().getItem(rows - 1));
            // For the Wonders list, clicking row 7 must start
            // "google.streetview:cbll=27.1740791,78.0422537" pinned to the maps package.
            shadowOf(list).performItemClick(rows - 1);
            Intent sv = shadowOf(screen).getNextStartedActivity();
            assertEquals("google.streetview:cbll=" + l[5], sv.getDataString());
            assertEquals("com.google.android.apps.maps", sv.getPackage());
        }
    }

    @Test
    public void withoutInternetOrMapsApp() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Both network types are registered as DISCONNECTED before any screen exists, so every
        // list starts without a connection.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        HomeMapTest.mapsApp(app, false);
        for (Object[] l : LISTS) {
            ListView list = open(l);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No internet Connection", shadowOf(dialog).getTitle().toString());
            assertTrue(dialog.isShowing());
            // The dialog is dismissed before the click so the row receives it.
            dialog.dismiss();
            // Row 0 is enough here, because with mapsApp(app, false) a row click must end in the
            // install toast and not in an intent.
            shadowOf(list).performItemClick(0);
            assertEquals("Install google map app to show", ShadowToast.getTextOfLatestToast());
            // This reset stops the next list's assertion from passing on this list's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void privacyPolicyShowsItsPage() {
        ActivityPrivacyPolicy policy = Robolectric.buildActivity(ActivityPrivacyPolicy.class).setup().get();
        assertEquals("Privacy Policy", policy.getTitle().toString());
        // The page is reached by position: the content view's first child must be a ScrollView
        // whose first child is the TextView, and a reordered layout fails here with a
        // ClassCastException.
        ScrollView page = (ScrollView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith("Privacy Policy"));
    }
}
