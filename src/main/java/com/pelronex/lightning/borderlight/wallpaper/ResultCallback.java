package com.pelronex.lightning.borderlight.wallpaper;

/**
 * Callback of the interstitial gate: receives the request code that was passed to showInterstitial.
 */
public interface ResultCallback {
    void onResult(int requestCode);
}
