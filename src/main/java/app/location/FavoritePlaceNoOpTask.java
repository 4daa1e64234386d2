/*
 * Runnable whose run does nothing; its constructor takes an Activity_FavoritePlace and keeps no
 * state.
 */
package app.location;

import com.vellatec.livemap.Activity_FavoritePlace;

public class FavoritePlaceNoOpTask implements Runnable {
    public void run(){
    }

    public FavoritePlaceNoOpTask(Activity_FavoritePlace locationAdapter) {
    }
}
