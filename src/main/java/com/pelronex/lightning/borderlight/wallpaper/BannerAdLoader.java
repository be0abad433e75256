package com.pelronex.lightning.borderlight.wallpaper;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Loads a banner ad (AdMob first, Facebook fallback) and inserts it into the
 * host activity's relative-ad container.
 */
public final class BannerAdLoader {

    /** Container that receives the loaded banner. */
    static RelativeLayout adContainer;
    /**
     * Set by each loadBanner call; listeners read it later, so only the latest call's views are
     * used.
     */
    static TextView placeholderText;

    /**
     * Asynchronously request a banner ad. No-op if the host activity is
     * finishing.
     */
    public static void loadBanner(final AppCompatActivity activity, final View rootView) {
        // Skip the load entirely so no ad views are created for an activity that is going away.
        if (activity.isFinishing()) {
            return;
        }
        // Lookups and ad view creation run on the UI thread, so loadBanner may be called from any
        // thread.
        activity.runOnUiThread(() -> {
            adContainer = rootView.findViewById(R.id.relative_ad);
            placeholderText = rootView.findViewById(R.id.placeholder_txt);

            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(activity.getString(R.string.banner_id_admob));
            // The fallback listener keeps this AdView so it can insert it once loading succeeds.
            adView.setAdListener(new AdMobFallbackListener(activity, adView));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(activity.getString(R.string.admob_test_device))
                    .build();
            adView.loadAd(adRequest);
        });
    }
}
