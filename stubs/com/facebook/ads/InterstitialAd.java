/* Stand-in for Facebook Audience Network (not served here): an ad service, so no ads are fetched. */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

/** A full-screen ad: when filled, show() opens a dialog whose Close button dismisses the ad. */
public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public boolean isAdInvalidated() {
        return false;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.answer(this, () -> listener, () -> loaded = true);
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        // A dialog here, while the real ad opens its own full-screen activity.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Button close = new Button(context);
        close.setText("Close");
        close.setBackgroundColor(Color.LTGRAY);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        dialog.setContentView(close);
        dialog.show();
        if (listener != null) listener.onInterstitialDisplayed(this);
        return true;
    }
}
