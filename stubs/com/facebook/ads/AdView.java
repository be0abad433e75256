/* Stand-in for Facebook Audience Network (not served here): an ad service, so no ads are fetched. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: shows a plain "Ad" bar once a load fills. */
public class AdView extends TextView implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.answer(this, () -> listener, () -> setText("Ad"));
    }

    @Override
    public boolean isAdInvalidated() {
        return false;
    }
}
