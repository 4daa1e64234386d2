// Stand-in for Facebook Audience Network ads in this project (no ad service here): renders a placeholder view.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class NativeAdView {

    private static final int HEIGHT_DP = 100;

    private NativeAdView() {
    }

    /**
     * Ignores nativeAd and returns a fixed 100 dp grey "Ad" text instead of the real rendered
     * template.
     */
    public static View render(Context context, NativeAd nativeAd) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFE0E0E0);
        int height = Math.round(HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
