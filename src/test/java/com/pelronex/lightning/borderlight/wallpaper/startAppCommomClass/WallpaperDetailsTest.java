/*
 * Tests ActivityWallPaperDetailsJafari on items served by a fresh WallpaperServer, for the
 * wallpaper, livewallpaper and edgewallpaper kinds. open registers a user directly through DataApi
 * and stores the id, token and kind in the preferences file. It then goes from the main screen to
 * the category list to the first item's details, building each next activity from the intent the
 * previous one recorded. Tests press the page's buttons and check the player, preview, favourite
 * icon and saved files. They also check started intents, dialogs, toasts, the WallpaperManager
 * bitmap and the live wallpaper service's engine. Downloads run off the main thread, so waitFor
 * and started pump the main looper until results land.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.pelronex.lightning.borderlight.wallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import wallpaperserver.WallpaperServer;

/** The details page on items served by the wallpaper server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailsTest {
    /**
     * Granted to the application before each test; refusedPermissionShowsItsMessageAndLeavesNoFile
     * denies this same set.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER};
    /**
     * JUnit makes a new instance per test, and Robolectric gives each test a new application, so
     * this field never carries state between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private WallpaperServer server;

    @Before
    public void startServer() throws Exception {
        server = WallpaperServer.start(0);
        System.setProperty(RetrofitClient.URL_SETTING, server.url());
        // FileProvider keeps its roots in a static cache, and each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Granted before open so that download, set and share pass their permission checks unless
        // a test denies them first.
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs up as home does, opens the list of the kind and, from it, the first item's details page. */
    private ActivityWallPaperDetailsJafari open(String kind) throws Exception {
        // execute() makes the registration call synchronously on this thread. The first argument
        // is the Base64 HMAC-SHA256 of the kind, the email and "a" joined together, and the first
        // profile in the reply supplies the id and token. A failed call gives a null body and a
        // NullPointerException here.
        LoginResponse.UserProfile user = RetrofitClient.getRetrofit().create(DataApi.class)
                .registerByEmail(WallpaperUtils.hmacSha256Base64(kind + "a@b.c" + "a"), "a", "a@b.c", kind, "")
                .execute().body().userProfiles.get(0);
        // apply() updates the in-memory preferences at once, so the activities created next
        // already read this kind, id and token; mode 0 is MODE_PRIVATE.
        app.getSharedPreferences("pagwquran_data", 0).edit().putString("extra_lng_code", kind)
                .putString("extrr_id", user.userId).putString("extroken", user.token).apply();
        Activity start = Robolectric.setupActivity(ActivityMainWallperdataHanisi.class);
        // The main screen only records an intent to the category list, so the list is built from
        // that intent.
        Activity list = Robolectric.buildActivity(ActivityWallaperCategoryDataIniko.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        RecyclerView grid = list.findViewById(R.id.postsRecyclerView);
        // The first view holder exists only after the list's server reply has arrived and the grid
        // has laid it out.
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgMedia).performClick();
        // Tapping the image records the details intent, possibly from posted work, so started
        // waits for it before the details page is built.
        return Robolectric.buildActivity(ActivityWallPaperDetailsJafari.class, started(list)).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each advancing 50 ms of virtual time and sleeping 10 ms, which is 15
        // virtual seconds and about 3 real ones, before failing with "timed out".
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static Intent started(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes it from the queue and a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Reads the raw bytes straight from the server for comparison with the saved file, so it must
     * be called before the server is stopped.
     */
    private static byte[] served(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private Uri shared(File file) {
        // The authority must equal the app's provider, so that this URI can be compared with the
        // ones in the app's intents.
        return FileProvider.getUriForFile(app, "com.pelronex.lightning.borderlight.wallpaper.provider", file);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static File saved(String url) {
        // The file name is the URL's last path segment: a URL ending in
        // media/livewallpaper/101_uhd.mp4 maps to WallPaperApp/saved/101_uhd.mp4 under external
        // storage. With no slash, lastIndexOf gives -1 and the whole string is used.
        return new File(Environment.getExternalStorageDirectory(), "WallPaperApp/saved/" + url.substring(url.lastIndexOf('/') + 1));
    }

    @Test
    public void stillKindLoadsThePreviewWithGlide() throws Exception {
        ActivityWallPaperDetailsJafari activity = open("wallpaper");
        // The still kind never gets a player. The preview is shown through the image view once the
        // progress bar is gone.
        assertNull(activity.playerView.getPlayer());
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.previewImage.getVisibility());
        assertNotNull(activity.previewImage.getDrawable());
    }

    @Test
    public void liveKindPlaysThePreviewMutedAndLooping() throws Exception {
        // edgewallpaper takes the video path: a muted player looping over previewImg, with the
        // image and progress bar hidden once playback is ready.
        ActivityWallPaperDetailsJafari activity = open("edgewallpaper");
        MemeResponse.Meme item = activity.wallpaper;
        ExoPlayer player = (ExoPlayer) activity.playerView.getPlayer();
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        assertTrue(player.getPlayWhenReady());
        assertEquals(item.previewImg, player.getCurrentMediaItem().localConfiguration.uri.toString());
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        waitFor(() -> activity.playerView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.previewImage.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void favouriteFlipsTheIconAndFlagWithTheBounce() throws Exception {
        ActivityWallPaperDetailsJafari activity = open("wallpaper");
        // Each click toggles favourite between 1 and 0, swaps the icon drawable and starts an
        // animation with an ElasticInterpolator.
        activity.favouriteButton.performClick();
        assertEquals(1, activity.wallpaper.favourite);
        assertEquals(R.drawable.img_as_a_irt_oliver_olivia_bwana, shadowOf(activity.favouriteButton.getDrawable()).getCreatedFromResId());
        assertTrue(activity.favouriteButton.getAnimation().getInterpolator() instanceof ElasticInterpolator);
        activity.favouriteButton.performClick();
        assertEquals(0, activity.wallpaper.favourite);
        assertEquals(R.drawable.img_as_hel_liam_emily_beluchi, shadowOf(activity.favouriteButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadGoesThroughTheAdThenSavesTheServersFileAndOpensItAndASecondTapOpensItAgain() throws Exception {
        ActivityWallPaperDetailsJafari activity = open("wallpaper");
        MemeResponse.Meme item = activity.wallpaper;
        activity.downloadButton.performClick();
        // The download first shows an interstitial dialog. By the time the view intent is
        // recorded, the dialog has closed, and a ProgressDialog has been shown and closed again.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        Intent view = started(activity);
        assertFalse(ad.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertEquals(shared(saved(item.fullhdImg)), view.getData());
        // The saved file must be byte for byte what the server serves at fullhdImg.
        assertArrayEquals(served(item.fullhdImg), Files.readAllBytes(saved(item.fullhdImg).toPath()));

        // With the server gone, the second tap still opens the same URI, which proves the saved
        // file is reused without a new download.
        server.stop();
        activity.downloadButton.performClick();
        assertEquals(view.getData(), started(activity).getData());
    }

    @Test
    public void refusedPermissionShowsItsMessageAndLeavesNoFile() throws Exception {
        shadowOf(app).denyPermissions(PERMISSIONS);
        ActivityWallPaperDetailsJafari activity = open("wallpaper");
        activity.downloadButton.performClick();
        // The download's denial toast is waited for because it may be posted; set and share show
        // theirs at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        activity.setWallpaperButton.performClick();
        assertEquals("Storage permission denied !", toast());
        // Set and share show the same text, so the reset is what proves the share tap showed a
        // toast of its own.
        ShadowToast.reset();
        activity.shareButton.performClick();
        assertEquals("Storage permission denied !", toast());
        // No WallPaperApp folder means no file was written, and no started activity means nothing
        // was opened.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "WallPaperApp").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void stillSetAsksUhdOrFullHdThenSetsTheDownloadedImage() throws Exception {
        ActivityWallPaperDetailsJafari activity = open("wallpaper");
        MemeResponse.Meme item = activity.wallpaper;
        activity.setWallpaperButton.performClick();
        // realtiveHeader2 in the quality dialog picks full HD, which is why the checks below use
        // fullhdImg.
        ShadowDialog.getLatestDialog().findViewById(R.id.realtiveHeader2).performClick();
        waitFor(() -> shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The set bitmap is scaled to the display's width in pixels, and the shadow's description
        // names the saved file it was decoded from.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, set.getWidth());
        assertTrue(shadowOf(set).getDescription(), shadowOf(set).getDescription().contains(saved(item.fullhdImg).getPath()));
        assertArrayEquals(served(item.fullhdImg), Files.readAllBytes(saved(item.fullhdImg).toPath()));
        assertEquals("Wallpaper set Successfully !", toast());
    }

    @Test
    public void stillSetOfADownloadThatIsNoImageShowsTheErrorAndSetsNothing() throws Exception {
        // Makes undecodable data yield no bitmap, since Robolectric's decoder otherwise accepts
        // any bytes.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ActivityWallPaperDetailsJafari activity = open("wallpaper");
        // Points the full-HD URL at a video the server serves, so the download succeeds but the
        // data is not an image.
        activity.wallpaper.fullhdImg = server.url() + "media/livewallpaper/101_uhd.mp4";
        activity.setWallpaperButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.realtiveHeader2).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something Went Wrong, Error Occurred!", toast());
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void liveSetStoresTheDownloadedPathAndOpensTheChooserForTheAppsService() throws Exception {
        ActivityWallPaperDetailsJafari activity = open("livewallpaper");
        MemeResponse.Meme item = activity.wallpaper;
        activity.setWallpaperButton.performClick();
        Intent chooser = started(activity);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(app, BorderlightWallpaperServiceJuma.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        File file = saved(item.uhdImg);
        assertEquals(file.getPath(), app.getSharedPreferences("pagwquran_data", 0).getString("livewallURL", null));
        assertArrayEquals(served(item.uhdImg), Files.readAllBytes(file.toPath()));

        MediaPlayer[] player = new MediaPlayer[1];
        // The listener captures the MediaPlayer the engine creates. The media info registers the
        // saved file with a 1000 ms duration and no preparation delay, so ShadowMediaPlayer
        // accepts it as a data source.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        WallpaperService.Engine engine = Robolectric.buildService(BorderlightWallpaperServiceJuma.class).create().get().onCreateEngine();
        // The engine gets a surface and then becomes visible, and the player is checked after
        // that: playing the stored path, looping and muted.
        engine.onSurfaceCreated(new SurfaceView(app).getHolder());
        engine.onVisibilityChanged(true);
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player[0]).getDataSource());
        assertTrue(player[0].isPlaying());
        assertTrue(player[0].isLooping());
        assertEquals(0f, shadowOf(player[0]).getLeftVolume(), 0f);
    }

    @Test
    public void shareDownloadsTheImageFirstThenSharesTheSavedFileAtOnce() throws Exception {
        ActivityWallPaperDetailsJafari activity = open("wallpaper");
        MemeResponse.Meme item = activity.wallpaper;
        activity.shareButton.performClick();
        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the saved full-HD
        // file's content URI and the appsharelink text.
        Intent send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(shared(saved(item.fullhdImg)), stream);
        assertArrayEquals(served(item.fullhdImg), Files.readAllBytes(saved(item.fullhdImg).toPath()));
        assertEquals(activity.getString(R.string.appsharelink), send.getStringExtra(Intent.EXTRA_TEXT));

        // With the server stopped, a second share carries the same URI, so the saved file is
        // shared without downloading again.
        server.stop();
        activity.shareButton.performClick();
        send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithTheServerGoneShowsTheErrorAndSharesNothing() throws Exception {
        ActivityWallPaperDetailsJafari activity = open("wallpaper");
        // Stopping the server before the first share makes the download fail, so there is an error
        // toast, no started activity and no saved file.
        server.stop();
        activity.shareButton.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something Went Wrong, Error Occurred!", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(saved(activity.wallpaper.fullhdImg).exists());
    }
}
