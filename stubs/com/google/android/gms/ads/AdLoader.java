/* Stand-in for the AdMob SDK (not served here): an ad service, so no ads are fetched. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads native ads: each requested ad is answered on the main looper, filled or no fill. */
public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener listener;
    private int pending;

    AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener, AdListener listener) {
        this.nativeListener = nativeListener;
        this.listener = listener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAds(AdRequest request, int count) {
        pending += count;
        for (int i = 0; i < count; i++) {
            final UnifiedNativeAd ad = new UnifiedNativeAd();
            MobileAds.answer(() -> new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    pending--;
                    if (listener != null) listener.onAdFailedToLoad(errorCode);
                }
            }, () -> {
                pending--;
                if (nativeListener != null) nativeListener.onUnifiedNativeAdLoaded(ad);
            });
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener listener;

        /**
         * This stub ignores the context and ad unit id, unlike AdMob, whose loader requests ads
         * for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener l) {
            nativeListener = l;
            return this;
        }

        /**
         * The options are dropped here, whereas AdMob applies them to the loaded native ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener l) {
            listener = l;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeListener, listener);
        }
    }
}
