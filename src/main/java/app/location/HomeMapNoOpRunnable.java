/*
 * Runnable whose run does nothing; it keeps no state.
 */
package app.location;

import com.vellatec.livemap.Activity_HomeMap;

public class HomeMapNoOpRunnable implements Runnable {
    public void run(){
    }

    public HomeMapNoOpRunnable(Activity_HomeMap locationAdapter) {
    }
}
