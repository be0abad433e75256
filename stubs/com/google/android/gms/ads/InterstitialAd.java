/* Stand-in for the AdMob SDK (not served here): an ad service, so no ads are fetched. */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

/** A full-screen ad: when filled, show() opens a dialog whose Close button closes the ad. */
public final class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loading, loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        MobileAds.answer(() -> new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                if (listener != null) listener.onAdFailedToLoad(errorCode);
            }
        }, () -> {
            loading = false;
            loaded = true;
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Button close = new Button(context);
        close.setText("Close");
        close.setBackgroundColor(Color.LTGRAY);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onAdClosed();
        });
        dialog.setContentView(close);
        dialog.show();
        if (listener != null) listener.onAdOpened();
    }
}
