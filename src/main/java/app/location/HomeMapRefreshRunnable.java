/*
 * Sets the static Activity_HomeMap.locationPaused flag, which every instance shares, and then asks
 * the map's locator to show its settings alert.
 */
package app.location;

import com.vellatec.livemap.Activity_HomeMap;

public class HomeMapRefreshRunnable implements Runnable {
    public final Activity_HomeMap map;

    public HomeMapRefreshRunnable(Activity_HomeMap $map) {
        this.map = $map;
    }

    public void run() {
        Activity_HomeMap.locationPaused = true;
        this.map.locator.showSettingsAlert();
    }
}
