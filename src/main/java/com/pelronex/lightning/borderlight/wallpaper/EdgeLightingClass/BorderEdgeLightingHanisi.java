/*
 * Runs the app-wide start-up and the full-screen interstitial ads from two ad networks, Google
 * Mobile Ads and Audience Network. onCreate initialises Firebase and both ad SDKs and stores a
 * static singleton. preloadAds creates each ad object once and starts a load only when the
 * matching allow-flag is true; the ad listeners set the flag back to true. showInterstitial shows
 * a non-cancelable full-screen dialog, then about a second later dismisses it and shows the Google
 * ad if one is loaded. Failing that it shows the Audience Network ad if it is loaded and still
 * valid; otherwise it hands resultCode straight to the callback. Ads are only ready to show if
 * preloadAds has run some time before.
 */
package com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.pelronex.lightning.borderlight.wallpaper.R;
import com.pelronex.lightning.borderlight.wallpaper.ResultCallback;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

public class BorderEdgeLightingHanisi extends MultiDexApplication {
    /**
     * Set in onCreate; getInstance returns null before the application object has been created.
     */
    private static BorderEdgeLightingHanisi instance;
    private com.google.android.gms.ads.InterstitialAd admobInterstitialAd;
    private static InterstitialAd fbInterstitialAd;
    private static AlertDialog.Builder dialogBuilder;
    private static AlertDialog dialog;
    /**
     * Guards against overlapping load requests. Each flag is set false just before a load starts
     * and set true again by the listeners on load, failure, click or close.
     */
    boolean fbLoadAllowed = true, admobLoadAllowed = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        MobileAds.initialize(this);
        AudienceNetworkAds.initialize(this);
        // Builds a VmPolicy with no detections enabled and installs it, which replaces whatever VM
        // policy was active before.
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);
    }


    public static synchronized BorderEdgeLightingHanisi getInstance() {
        return instance;
    }

    /**
     * Does nothing for a null or finishing activity. All ad object creation and loading is posted
     * to the UI thread.
     */
    public final void preloadAds(final AppCompatActivity activity) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created once and then reused, so the ad stays bound to the first activity passed
                // in.
                if (admobInterstitialAd == null) {
                    admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
                    admobInterstitialAd.setAdUnitId(BorderEdgeLightingHanisi.this.getString(R.string.full_id_admob));
                }


                // A load starts only if no ad is loaded, none is loading and no earlier request
                // still holds the flag false.
                if (!admobInterstitialAd.isLoaded() && admobLoadAllowed && !admobInterstitialAd.isLoading()) {
                    admobLoadAllowed = false;
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(BorderEdgeLightingHanisi.this.getString(R.string.admob_test_device)).build();
                    admobInterstitialAd.loadAd(adRequest);
                }
                // Each preload replaces the listener, and showInterstitial replaces it again with
                // one that calls the callback. Whichever of the two ran last decides what happens
                // when the ad closes.
                admobInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        admobLoadAllowed = true;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        admobLoadAllowed = true;
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                        admobLoadAllowed = true;
                    }

                    @Override
                    public void onAdClosed() {
                        admobLoadAllowed = true;
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });

                // Created once with the interstitial unit id from resources, then reused on every
                // later call.
                if (fbInterstitialAd == null)
                    fbInterstitialAd = new InterstitialAd(activity, getString(R.string.fb_inters));

                // A new request is made when no ad is loaded, or when a loaded ad has been
                // invalidated. Both paths also need fbLoadAllowed to be true.
                if (!fbInterstitialAd.isAdLoaded()) {
                    if (fbLoadAllowed) {
                        fbLoadAllowed = false;
                        fbInterstitialAd.loadAd();
                    }
                } else {
                    if (fbInterstitialAd.isAdInvalidated()) {
                        if (fbLoadAllowed) {
                            fbLoadAllowed = false;
                            fbInterstitialAd.loadAd();
                        }
                    }
                }
                // Displaying an ad blocks new loads; dismissal, a click, a successful load or most
                // errors allow them again.
                fbInterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                        // An error with code 7004 leaves fbLoadAllowed false, so later preloadAds
                        // calls make no new request.
                        if (adError.getErrorCode() != 7004)
                            fbLoadAllowed = true;
                    }


                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        super.onInterstitialDisplayed(ad);
                        fbLoadAllowed = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        fbLoadAllowed = true;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        super.onAdClicked(ad);
                        fbLoadAllowed = true;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);
                        fbLoadAllowed = true;
                    }
                });
            }
        });


    }

    /**
     * The callback receives resultCode at once when the activity is null or finishing. Otherwise
     * it gets it about one second later: after the shown ad closes or errors, or straight away if
     * neither ad is ready.
     */
    public final void showInterstitial(final AppCompatActivity activity, final int resultCode, @Nullable final ResultCallback callback) {
        if (activity == null) {
            if (callback != null)
                callback.onResult(resultCode);
            return;
        }
        if (activity.isFinishing()) {
            if (callback != null)
                callback.onResult(resultCode);
            return;
        }
        // The dialog lives in a static field, so any dialog from an earlier call is dismissed
        // first and only one is ever kept.
        dismissDialog();
        try {
            if (activity != null) {
                dialogBuilder = new AlertDialog.Builder(activity);
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.adr_dialog_ful, null);
                dialogBuilder.setView(view);
                dialogBuilder.setCancelable(false);
                dialog = dialogBuilder.create();
                // The transparent background leaves only the inflated layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                lp.copyFrom(window.getAttributes());
                Display d = activity.getWindowManager().getDefaultDisplay();
                Point p = new Point();
                d.getSize(p);
                // The window is sized to the display size from getSize. For example, a 1080x1920
                // display gives a 1080x1920 dialog that covers the screen.
                lp.width = p.x;
                lp.height = p.y;
                window.setAttributes(lp);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (Exception e) {
            // If the dialog cannot be built or shown, the error is logged and the delayed ad step
            // below still runs.
            e.printStackTrace();
        }
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one. The posted work then moves to the UI thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is removed before any ad is shown.
                        dismissDialog();
                        // The Google ad takes precedence whenever it is loaded; the Audience
                        // Network ad is only tried otherwise.
                        if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                            admobInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    admobLoadAllowed = true;
                                    if (callback != null)
                                        callback.onResult(resultCode);
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    admobLoadAllowed = true;
                                }


                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                }

                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    admobLoadAllowed = true;
                                    if (callback != null)
                                        callback.onResult(resultCode);
                                }


                            });
                            admobInterstitialAd.show();

                        } else {

                            // The Audience Network ad is used only if it is loaded and has not
                            // been invalidated.
                            if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded() && !fbInterstitialAd.isAdInvalidated()) {
                                fbInterstitialAd.setAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        super.onError(ad, adError);
                                        fbLoadAllowed = true;
                                        if (callback != null)
                                            callback.onResult(resultCode);
                                    }


                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        super.onInterstitialDisplayed(ad);
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        fbLoadAllowed = true;
                                        if (callback != null)
                                            callback.onResult(resultCode);
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        super.onAdClicked(ad);
                                        fbLoadAllowed = true;
                                    }

                                });
                                fbInterstitialAd.show();
                            } else {

                                // Neither ad is ready, so the caller continues at once without an
                                // ad.
                                if (callback != null)
                                    callback.onResult(resultCode);
                            }
                        }
                    }
                });
            }
        }, 1000);

    }

    /**
     * Exceptions from dismiss are logged and swallowed. Both static references are cleared even if
     * dismiss threw.
     */
    private static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dismissed dialog and its builder no longer keep the activity.
        dialog = null;
        dialogBuilder = null;

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files right after the base context is attached, before
        // onCreate runs, so classes stored in them can be loaded.
        MultiDex.install(this);
    }
}
