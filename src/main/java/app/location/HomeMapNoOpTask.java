/*
 * Runnable whose run does nothing; it keeps no state.
 */
package app.location;

import com.vellatec.livemap.Activity_HomeMap;

public class HomeMapNoOpTask implements Runnable {
    public void run(){
    }

    public HomeMapNoOpTask(Activity_HomeMap locationAdapter) {
    }
}
