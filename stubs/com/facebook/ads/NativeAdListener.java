// Stand-in for Facebook Audience Network ads in this project (no ad service here): native ad callbacks.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
