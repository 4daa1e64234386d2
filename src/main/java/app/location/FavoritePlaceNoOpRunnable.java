/*
 * Runnable whose run does nothing; its constructor takes an Activity_FavoritePlace and keeps no
 * state.
 */
package app.location;

import com.vellatec.livemap.Activity_FavoritePlace;

public class FavoritePlaceNoOpRunnable implements Runnable {
    public void run(){
    }

    public FavoritePlaceNoOpRunnable(Activity_FavoritePlace locationAdapter) {
    }
}
