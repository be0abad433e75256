/*
 * Reacts to an AdMob banner request: a failure starts a Facebook banner request handled by
 * FacebookAdListener, and a success hides the placeholder and puts the AdMob view into the
 * container. Both rely on BannerAdLoader.loadBanner having set that class's static views first.
 */
package com.pelronex.lightning.borderlight.wallpaper;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * AdMob's listener — on failure, fall back to a Facebook banner.
 */
final class AdMobFallbackListener extends AdListener {
    final AppCompatActivity hostActivity;
    final AdView adView;

    AdMobFallbackListener(AppCompatActivity hostActivity, AdView adView) {
        this.hostActivity = hostActivity;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (hostActivity.isFinishing()) {
            return;
        }
        // Each failure builds a new Facebook view with a banner height of 50, shown only once its
        // own listener reports a load.
        com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(
                hostActivity,
                hostActivity.getString(R.string.fb_banner),
                AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new FacebookAdListener(hostActivity, fbAdView));
        fbAdView.loadAd();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (hostActivity.isFinishing()) {
            return;
        }
        BannerAdLoader.placeholderText.setVisibility(View.GONE);
        // Clearing first leaves this banner as the container's only child.
        BannerAdLoader.adContainer.removeAllViews();
        BannerAdLoader.adContainer.addView(adView);
    }
}
