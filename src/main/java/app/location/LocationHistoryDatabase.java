/*
 * Keeps a SQLite history of located addresses in a database named "location", at version 1, with a
 * single location_history table. onCreate makes the table, and onUpgrade drops and rebuilds it,
 * which loses every stored row. insertLocation adds one row per call and opens and closes the
 * writable database itself.
 */
package app.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class LocationHistoryDatabase extends SQLiteOpenHelper {

  public static final String TAG = LocationHistoryDatabase.class.getSimpleName();

  public void onCreate(SQLiteDatabase $db) {
    String
    $sqlite = "CREATE TABLE location_history(id INTEGER PRIMARY KEY,lat1 TEXT,address TEXT UNIQUE,lng1 TEXT,date TEXT)";
    $db.execSQL($sqlite);
    Log.d(TAG, "Database tables created");
  }

  public void onUpgrade(SQLiteDatabase $db, int $oldVersion, int $newVersion) {
    $db.execSQL("DROP TABLE IF EXISTS location_history");
    onCreate($db);
  }

  public void insertLocation(Context $context, String $location, String $lat, String $lng, String $date) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues $values = new ContentValues();
    $values.put("address", $location);
    $values.put("lat1", $lat);
    $values.put("lng1", $lng);
    $values.put("date", $date);
    long $row = db.insert("location_history", null, $values);
    db.close();
    Log.d(TAG, "New user inserted into sqlite: " + $row);
    // insert returns -1 for any failed insert, including a duplicate address, and every such
    // failure shows the same toast.
    if ($row == -1) {
      // Called on a worker thread, so the toast is posted to the main thread.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        public void run() {
          Toast.makeText($context, "Location already exists.", Toast.LENGTH_LONG).show();
        }
      });
    }
  }

  public LocationHistoryDatabase(Context $context) {
    super($context, "location", null, 1);
  }
}
