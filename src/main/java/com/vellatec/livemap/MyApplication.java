/*
 * Initializes the Audience Network ads SDK when the process starts, before activities load ads.
 */
package com.vellatec.livemap;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class MyApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    AudienceNetworkAds.initialize(this);
  }
}
