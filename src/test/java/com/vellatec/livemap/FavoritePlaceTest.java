package com.vellatec.livemap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.GregorianCalendar;

import app.location.LocationHistoryDatabase;

@RunWith(RobolectricTestRunner.class)
public class FavoritePlaceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity_FavoritePlace openWithTwoPlaces() {
        LocationHistoryDatabase db = new LocationHistoryDatabase(app);
        db.insertLocation(app, "Old St, Paris", "48.85", "2.35", "" + new GregorianCalendar(2020, 0, 2, 9, 5).getTimeInMillis());
        db.insertLocation(app, "New Rd, Rome", "41.9", "12.5", "" + new GregorianCalendar(2021, 2, 15, 14, 30).getTimeInMillis());
        return Robolectric.buildActivity(Activity_FavoritePlace.class).setup().get();
    }

    private long rows(Activity_FavoritePlace screen) {
        return DatabaseUtils.queryNumEntries(screen.dbHelper.getReadableDatabase(), "location_history");
    }

    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPlacesNewestFirstAndTapOpensInMaps() {
        Activity_FavoritePlace screen = openWithTwoPlaces();
        assertEquals(2, screen.listView.getCount());
        View row = screen.listView.getAdapter().getView(0, null, screen.listView);
        assertEquals("New Rd, Rome", ((TextView) row.findViewById(R.id.tv_place)).getText().toString());
        assertEquals("Created At: 15/03/2021 02:30 PM", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());

        HomeMapTest.mapsApp(app, true);
        shadowOf(screen.listView).performItemClick(1);
        Intent maps = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?q=loc:48.85,2.35", maps.getDataString());
        assertEquals("com.google.android.maps.MapsActivity", maps.getComponent().getClassName());
    }

    @Test
    public void longPressAndYesDeletesThatPlace() {
        Activity_FavoritePlace screen = openWithTwoPlaces();
        screen.listView.getOnItemLongClickListener().onItemLongClick(screen.listView, null, 0, 0);
        yes();
        assertEquals(1, rows(screen));
        assertEquals(1, screen.listView.getCount());
        assertEquals("Old St, Paris", screen.places.get(0).address);
    }

    @Test
    public void menuClearAndYesEmptiesAll() {
        Activity_FavoritePlace screen = openWithTwoPlaces();
        shadowOf(screen).clickMenuItem(R.id.action_clear);
        yes();
        assertEquals(0, rows(screen));
        assertEquals(0, screen.listView.getCount());
        assertEquals(View.VISIBLE, screen.noRecordText.getVisibility());
    }

    @Test
    public void upgradeStartsTheHistoryAfresh() {
        LocationHistoryDatabase db = new LocationHistoryDatabase(app);
        db.insertLocation(app, "Old St, Paris", "48.85", "2.35", "1");
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "location_history"));
    }

    @Test
    public void noPlacesShowsEmptyText() {
        Activity_FavoritePlace screen = Robolectric.buildActivity(Activity_FavoritePlace.class).setup().get();
        assertEquals(View.GONE, screen.listView.getVisibility());
        assertEquals("Not found any favourite places.", screen.noRecordText.getText().toString());
    }
}
