/*
 * Tests the home activity, ActivityTwoButtonHondo, reached through the splash screen, with a fresh
 * WallpaperServer for each test. Each test calls launch, then clicks views and checks the intents
 * Robolectric recorded, dialogs, toasts, the app's preferences file and the users the server
 * registered. The static helpers are package-visible. waitFor pumps the main looper while network
 * replies arrive on other threads. idle advances virtual time, which is what lets delayed work
 * such as interstitial dialogs finish.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.pelronex.lightning.borderlight.wallpaper.Activity.MainActivityGogo;
import com.pelronex.lightning.borderlight.wallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import wallpaperserver.WallpaperServer;

/** The home screen as the launcher opens it, with the wallpaper server stand-in up. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Replaced before each test by startServer and stopped after it by stopServer.
     */
    WallpaperServer server;
    /**
     * Set by launch; click, awaitStarted and backAndChoose all read it, so launch must run first.
     */
    ActivityTwoButtonHondo home;

    /** Starts the server stand-in on a free loopback port and points the app at it. */
    static WallpaperServer serve() throws Exception {
        WallpaperServer server = WallpaperServer.start(0);
        System.setProperty(RetrofitClient.URL_SETTING, server.url());
        return server;
    }

    @Before
    public void startServer() throws Exception {
        server = serve();
    }

    @After
    public void stopServer() {
        server.stop();
        // The fill flag is static and outlives the test, so it is switched off again here after
        // launcherOpensHomeWithItsBanner turns it on.
        MobileAds.setFillForTest(false);
    }

    /** Runs the main looper until done holds (network answers arrive from other threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of a 10 ms sleep followed by an idle, so about ten seconds of wall
        // time. The sleep gives worker threads time to post their results, and the idle runs what
        // they posted.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle(long millis) {
        // Runs the tasks due within millis of virtual time at once, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Each known network type is replaced by a NetworkInfo of the same type that is marked
        // available but CONNECTED or DISCONNECTED according to online, with no detailed state and
        // subtype 0.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(null, info.getType(), 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    static SharedPreferences prefs() {
        // Opens the preferences file by name, so the assertions read the values the app stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pagwquran_data", Context.MODE_PRIVATE);
    }

    private ActivityTwoButtonHondo launch() {
        SplashScreenActivityTeferi splash = Robolectric.setupActivity(SplashScreenActivityTeferi.class);
        // The splash must finish itself, and the intent it recorded, extras included, becomes the
        // input for building the home activity.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        home = Robolectric.buildActivity(ActivityTwoButtonHondo.class, next).setup().get();
        return home;
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        // Returns null when the click started nothing directly, as when an interstitial or a
        // sign-up comes first; getNextStartedActivity also removes the intent from the queue.
        return shadowOf(home).getNextStartedActivity();
    }

    private Intent awaitStarted() throws InterruptedException {
        // peek leaves the intent queued, so the get below returns that same intent.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void launcherOpensHomeWithItsBanner() {
        MobileAds.setFillForTest(true);
        launch();
        // A short idle lets the ad load that was posted during setup attach the banner as the
        // first child of relative_ad.
        idle(10);
        assertTrue(home.findViewById(R.id.cardSimpleWallper).isShown());
        ViewGroup ad = home.findViewById(R.id.relative_ad);
        assertTrue(ad.getChildAt(0) instanceof AdView);
    }

    @Test
    public void edgeCardOpensEdgeLightingThroughInterstitial() {
        launch();
        // Nothing starts on the tap itself: an interstitial dialog shows first, and
        // MainActivityGogo starts only after 1000 ms of virtual time.
        assertNull(click(R.id.cardEdgeWallper));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(1000);
        assertEquals(MainActivityGogo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wallpaperCardsSignUpOnceThenEverySecondTapGoesThroughInterstitial() throws Exception {
        launch();
        // The first wallpaper tap registers a user with the server and then starts the list
        // directly, with no interstitial, so the test waits for the network round trip.
        assertNull(click(R.id.cardSimpleWallper));
        Intent list = awaitStarted();
        assertEquals(ActivityMainWallperdataHanisi.class.getName(), list.getComponent().getClassName());
        // The "x" defaults make a missing key give a value that cannot match a real id or token.
        String id = prefs().getString("extrr_id", "x");
        assertEquals(server.user(id).token, prefs().getString("extroken", "x"));
        assertEquals(1, server.users().size());
        // extra_lng_code records the chosen kind: wallpaper, then livewallpaper, then
        // edgewallpaper below.
        assertEquals("wallpaper", prefs().getString("extra_lng_code", ""));

        // The second tap goes through the interstitial and waits 1000 ms, while the third starts
        // its activity at once. This is the every-second-tap pattern.
        assertNull(click(R.id.cardLiveWallper));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(1000);
        assertNotNull(shadowOf(home).getNextStartedActivity());
        assertEquals("livewallpaper", prefs().getString("extra_lng_code", ""));

        assertNotNull(click(R.id.cardCustomWallper));
        assertEquals("edgewallpaper", prefs().getString("extra_lng_code", ""));
        // Still one user, so later taps reuse the stored id and token and do not register again.
        assertEquals(1, server.users().size());
    }

    @Test
    public void offlineCardShowsToast() {
        launch();
        // The network is cut only after launch, so the home builds normally and the connection
        // check happens on the tap.
        setOnline(false);
        assertNull(click(R.id.cardSimpleWallper));
        idle(10);
        // The toast uses a custom view, so its text is read from the toast_text view rather than
        // from a plain toast message.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("No Internet Connected !", text.getText().toString());
        assertTrue(server.users().isEmpty());
    }

    @Test
    public void shareRateAndPolicyStartTheirIntents() {
        launch();
        // The share tap starts a chooser; the real ACTION_SEND intent is carried inside its
        // EXTRA_INTENT.
        Intent share = click(R.id.imgShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(home.getString(R.string.appdownload_link)));
        assertEquals("market://details?id=" + home.getPackageName(), click(R.id.imgRateApp).getDataString());
        assertEquals(home.getString(R.string.app_privacy_policy), click(R.id.imgPolicy).getDataString());
    }

    private Intent backAndChoose(int choice) {
        // Back shows the rating dialog. Tapping choice must close it, and whatever that choice
        // started is returned, or null.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(choice).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(home).getNextStartedActivity();
    }

    private static void backClosesAtOnce(ActivityTwoButtonHondo screen) {
        // An unchanged latest dialog before and after back proves that no rating dialog appeared
        // and that back went straight to CloseSplashActivityKato.
        Dialog last = ShadowDialog.getLatestDialog();
        screen.onBackPressed();
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertEquals(CloseSplashActivityKato.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsRatingDialogAndEachChoiceDoesItsPart() {
        launch();
        Intent close = backAndChoose(R.id.txtCancel);
        assertEquals(CloseSplashActivityKato.class.getName(), close.getComponent().getClassName());
        assertTrue(close.getBooleanExtra("Exitme", false));
        // The lookup default is true, so this holds whether Cancel stored true or left the key
        // unset.
        assertTrue(prefs().getBoolean("pref_dialog_rating", true));
        // Built from the intent carrying Exitme, CloseSplashActivityKato finishes during setup.
        assertTrue(Robolectric.buildActivity(CloseSplashActivityKato.class, close).setup().get().isFinishing());

        assertEquals("market://details?id=" + home.getPackageName(), backAndChoose(R.id.txtOk).getDataString());
        // With a true default, reading false proves that choosing OK stored false.
        assertFalse(prefs().getBoolean("pref_dialog_rating", true));
        // Once turned off, back closes at once, on this screen too.
        backClosesAtOnce(home);

        // Turns the dialog back on and relaunches, so that the third choice, txtCancel2, can be
        // checked on a fresh home.
        prefs().edit().putBoolean("pref_dialog_rating", true).apply();
        launch();
        assertEquals(CloseSplashActivityKato.class.getName(), backAndChoose(R.id.txtCancel2).getComponent().getClassName());
        assertFalse(prefs().getBoolean("pref_dialog_rating", true));
        // launch returns the new home, so the immediate close is also checked on a newly built
        // instance.
        backClosesAtOnce(launch());
    }
}
