/*
 * These Robolectric tests run against the app's real Application class and a minimal host activity
 * that carries the banner container and placeholder ids. Each test switches ad fill on through the
 * ad libraries' setFillForTest hooks, and an @After method switches both back to no fill, so a
 * filled state never carries into the next test. Time moves only when the paused main looper is
 * idled for a given number of milliseconds. That lets a test see the interstitial gate's loading
 * dialog before the wait ends and the callback after it.
 */
package com.pelronex.lightning.borderlight.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass.BorderEdgeLightingHanisi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Application, the interstitial gate and the banner, through the real Application. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A host screen with the banner container and its placeholder. */
    public static class HostActivity extends AppCompatActivity {
        RelativeLayout container;
        TextView placeholder;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that AppCompat accepts the activity.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            container = new RelativeLayout(this);
            container.setId(R.id.relative_ad);
            placeholder = new TextView(this);
            placeholder.setId(R.id.placeholder_txt);
            // The placeholder starts as the container's only child; the banner tests check whether
            // it is still child 0 afterwards.
            container.addView(placeholder);
            root.addView(container);
            setContentView(root);
        }
    }

    /**
     * This list records, in call order, the codes that showInterstitial passes back.
     */
    private final List<Integer> results = new ArrayList<>();

    @After
    public void noFill() {
        // Fill is reset for both networks after every test, whichever hook that test switched on.
        MobileAds.setFillForTest(false);
        AudienceNetworkAds.setFillForTest(false);
    }

    private static BorderEdgeLightingHanisi app() {
        return (BorderEdgeLightingHanisi) RuntimeEnvironment.getApplication();
    }

    private static void idle(long millis) {
        // Robolectric's paused looper runs posted tasks only when idled; idleFor runs every task
        // that falls due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void appStartInitialisesFirebaseAndAds() {
        // The running Application and the class's static instance must be the same object.
        assertSame(app(), BorderEdgeLightingHanisi.getInstance());
        assertNotNull(FirebaseApp.getInstance());
    }

    @Test
    public void interstitialWithoutAdShowsLoadingThenCallsBackWithCode() {
        HostActivity activity = Robolectric.setupActivity(HostActivity.class);
        // The test preloads, then idles 10 ms so the load attempt completes before the gate is
        // asked; with no fill, nothing is loaded.
        app().preloadAds(activity);
        idle(10);
        // Code 7 must come back unchanged through the callback.
        app().showInterstitial(activity, 7, results::add);
        Dialog loading = ShadowDialog.getLatestDialog();
        // With no ad loaded, the gate shows a loading dialog and holds back the callback.
        assertTrue(loading.isShowing());
        assertTrue(results.isEmpty());
        // After one second the dialog is closed and the code has been delivered exactly once.
        idle(1000);
        assertFalse(loading.isShowing());
        assertEquals(List.of(7), results);
    }

    @Test
    public void interstitialCallsBackAtOnceForNullOrFinishingActivity() {
        // A null activity and a finishing activity both skip the dialog and call back at once, so
        // the codes arrive as 3, then 4.
        app().showInterstitial(null, 3, results::add);
        HostActivity activity = Robolectric.setupActivity(HostActivity.class);
        activity.finish();
        app().showInterstitial(activity, 4, results::add);
        assertEquals(List.of(3, 4), results);
    }

    @Test
    public void filledInterstitialIsShownAndClosingItCallsBack() {
        MobileAds.setFillForTest(true);
        HostActivity activity = Robolectric.setupActivity(HostActivity.class);
        app().preloadAds(activity);
        idle(10);
        app().showInterstitial(activity, 9, results::add);
        // Within that second the filled ad is the latest dialog shown, and the callback waits
        // until the ad is closed.
        idle(1000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(results.isEmpty());
        // The first Button found depth-first in the ad dialog is taken as its close control.
        Button close = findButton(ad.getWindow().getDecorView());
        close.performClick();
        assertEquals(List.of(9), results);
    }

    /**
     * A depth-first search of a view tree that returns the first Button, or null if there is none.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) return (Button) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button b = findButton(group.getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void bannerKeepsPlaceholderWhenAdMobAndFacebookFail() {
        HostActivity activity = Robolectric.setupActivity(HostActivity.class);
        // The activity's whole decor view is passed as the root for the banner.
        BannerAdLoader.loadBanner(activity, activity.getWindow().getDecorView());
        idle(10);
        // With both networks failing, the placeholder stays visible and remains child 0.
        assertEquals(View.VISIBLE, activity.placeholder.getVisibility());
        assertSame(activity.placeholder, activity.container.getChildAt(0));
    }

    @Test
    public void bannerFallsBackToFacebookWhenAdMobFails() {
        // Only the Facebook network fills, so the banner must fall back to it after the AdMob
        // failure.
        AudienceNetworkAds.setFillForTest(true);
        HostActivity activity = Robolectric.setupActivity(HostActivity.class);
        BannerAdLoader.loadBanner(activity, activity.getWindow().getDecorView());
        idle(10);
        assertEquals(View.GONE, activity.placeholder.getVisibility());
        assertTrue(activity.container.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void bannerShowsAdMobViewWhenItFills() {
        MobileAds.setFillForTest(true);
        HostActivity activity = Robolectric.setupActivity(HostActivity.class);
        BannerAdLoader.loadBanner(activity, activity.getWindow().getDecorView());
        idle(10);
        assertEquals(View.GONE, activity.placeholder.getVisibility());
        // Exactly one child remains, so the AdMob view takes the placeholder's place instead of
        // sitting beside it.
        assertEquals(1, activity.container.getChildCount());
        assertTrue(activity.container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
