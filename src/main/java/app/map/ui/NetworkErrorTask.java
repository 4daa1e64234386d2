package app.map.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.vellatec.livemap.Area.Map;
import com.vellatec.livemap.R;

/**
 * A {@link java.lang.Runnable} which posts to the UI thread an
 * {@link android.app.AlertDialog} informing the user that the elevation could not be
 * loaded, with a different message when there is no internet connection.
 */
public class NetworkErrorTask implements Runnable {
	
	/** The {@link Map} that owns this task. */
	public final Map map;
	
	/** The {@link android.os.Handler} used to show the dialog on the UI thread. */
	public final Handler handler;
	
	/**
	 * @param map
	 * 		the {@link Map} that owns this task.
	 * @param handler
	 * 		the {@link android.os.Handler} of the UI thread.
	 */
	public NetworkErrorTask(Map map, Handler handler) {
		this.map = map;
		this.handler = handler;
	}

	@Override
	public void run() {
		// run() may be called from any thread, so all dialog work is posted to the handler's
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Once the Map is finishing, nothing is shown and the state is left unchanged.
				if (map.isFinishing()) {
					return;
				}
				Context context = map;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				ConnectivityManager connectivityManager =
						(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Null network info means no connection; the null check must come first so the
				// later calls never run on null.
				boolean connected = connectivityManager.getActiveNetworkInfo() != null
						&& connectivityManager.getActiveNetworkInfo().isAvailable()
						&& connectivityManager.getActiveNetworkInfo().isConnected();
				builder.setMessage(connected ? R.string.elevation_error
						: R.string.elevation_error_no_connection);
				builder.setPositiveButton(android.R.string.ok, new DismissDialogListener());
				builder.create().show();
				map.setState(1);
			}
		});
	}

}
