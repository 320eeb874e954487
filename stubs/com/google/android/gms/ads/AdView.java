// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdView (ads; plain stand-in): an empty
// FrameLayout; loadAd only logs, no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.v("AdView", "loadAd: no ad in the stand-in");
    }
}
