// Stand-in for Facebook Audience Network ads in this project (no ad service here): tracks SDK initialisation.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AudienceNetworkAds {

    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    /**
     * This stub ignores the context and sets the flag at once, whereas the real SDK initialises
     * asynchronously.
     */
    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    // Returns the error a load would fail with now, or null if an ad can be loaded.
    static AdError loadError(Context context) {
        if (!initialized) {
            return new AdError(1001, "SDK not initialized");
        }
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new AdError(1000, "Network Error");
        }
        return null;
    }
}
