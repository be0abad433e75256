/*
 * Handles the Facebook banner that AdMobFallbackListener requests after an AdMob failure, using
 * the static container and placeholder that BannerAdLoader set up. A successful load replaces the
 * container's contents with the Facebook view; an error changes nothing, so the placeholder text
 * stays as it was.
 */
package com.pelronex.lightning.borderlight.wallpaper;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

/**
 * Facebook fallback listener — last resort. If even Facebook fails the
 * placeholder text is already visible so we silently keep it.
 */
final class FacebookAdListener implements AdListener {
    final AppCompatActivity hostActivity;
    final AdView adView;

    FacebookAdListener(
            AppCompatActivity hostActivity,
            AdView adView) {
        this.hostActivity = hostActivity;
        this.adView = adView;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (hostActivity.isFinishing()) {
            return;
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (hostActivity.isFinishing()) {
            return;
        }
        // An ad the SDK reports as invalidated is not added, so the placeholder stays in place.
        if (!adView.isAdInvalidated()) {
            BannerAdLoader.placeholderText.setVisibility(View.GONE);
            BannerAdLoader.adContainer.removeAllViews();
            BannerAdLoader.adContainer.addView(adView);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
}
