/*
 * Shows one wallpaper item passed in as a serialized extra. A live type streams the item's preview
 * URL through a muted, looping video player, and any other type loads the preview image with
 * Glide; a banner is loaded and interstitials are preloaded first in both cases. The type comes
 * from shared preferences rather than the intent, and it decides which buttons and lifecycle hooks
 * touch the player. The download button, the set-wallpaper path and the two dialog choices share
 * one adShown flag. The first of them shows an interstitial tagged with a code from 32 to 35,
 * onResult maps that code back to the matching download, and later taps run their action directly.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronex.lightning.borderlight.wallpaper.BannerAdLoader;
import com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass.BorderEdgeLightingHanisi;
import com.pelronex.lightning.borderlight.wallpaper.R;
import com.pelronex.lightning.borderlight.wallpaper.ResultCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.File;
import java.util.List;

/**
 * Acts as the click listener for all five buttons and as the ResultCallback handed to
 * showInterstitial, so ad result codes come back through onResult below.
 */
public class ActivityWallPaperDetailsJafari extends AppCompatActivity implements View.OnClickListener , ResultCallback {
    PlayerView playerView;
    ImageView backButton, shareButton, favouriteButton;
    TextView setWallpaperButton, downloadButton;
    ImageView previewImage;
    ProgressBar progressBar;
    /**
     * Read only in onCreate, to fetch the wallpaper type and two extra strings.
     */
    private SharedPreferences prefs;
    private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    private int index = 0;
    private Animation fadeOutAnim = null;
    private Animation slideUpAnim = null;
    private Animation slideDownAnim = null;
    MemeResponse.Meme wallpaper = null;
    private String extraId = "";
    private String extraToken = "";
    /**
     * Compared case-insensitively against "livewallpaper" everywhere; it is settled in onCreate
     * and not reassigned afterwards.
     */
    private String wallpaperType = "";
    /**
     * One flag for every ad-gated action, so at most one interstitial is shown per activity
     * instance. For example, tapping download sets it to true and shows ad 32; a later
     * set-wallpaper tap skips the ad and downloads straight away.
     */
    boolean adShown = false;
    /**
     * Built only for the live type with a valid item, and set back to null in onDestroy, which is
     * why every use checks for null.
     */
    private ExoPlayer player;
    /**
     * Created only when the item is present; onClick later hands it to the permission builder for
     * the set-wallpaper button.
     */
    private com.gun0912.tedpermission.b permissionCallback;
    /**
     * Always this activity; passed to showInterstitial so its result code reaches onResult.
     */
    ResultCallback adCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the framework rejects it
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_full_player_abhe_madison_camara);

        playerView = findViewById(R.id.player_view);
        backButton = findViewById(R.id.imgBack);
        shareButton = findViewById(R.id.imgshare);
        setWallpaperButton = findViewById(R.id.tv_set_walpaper);
        downloadButton = findViewById(R.id.tv_download);
        previewImage = findViewById(R.id.imgPreview);
        progressBar = findViewById(R.id.imgProgress);
        favouriteButton = findViewById(R.id.imgFaourite);

        Bundle extras = getIntent().getExtras();

        // When no type is stored, the default "livewallpaper" makes the screen take the video
        // path.
        prefs = getApplicationContext().getSharedPreferences("pagwquran_data", MODE_PRIVATE);
        extraId = prefs.getString("extrr_id", "x");
        extraToken = prefs.getString("extroken", "x");
        wallpaperType = prefs.getString("extra_lng_code", "livewallpaper");
        fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        if (extras != null) {
            // The cast yields null when the "data_model" key is absent, and the null check below
            // then closes the screen.
            wallpaper = (MemeResponse.Meme) extras.getSerializable("data_model");
            // The edge type is folded into the live type, so both follow the video path and the
            // live download branches. This only happens when extras exist.
            if (wallpaperType.equalsIgnoreCase("edgewallpaper")) {
                wallpaperType = "livewallpaper";
            }
            if (wallpaper != null) {
                // The spinner stays visible until the player reports ready or the Glide request
                // finishes.
                progressBar.setVisibility(View.VISIBLE);

                BannerAdLoader.loadBanner(this, getWindow().getDecorView().getRootView());

                adCallback = this;
                // Interstitials are preloaded before any button is wired, so the first gated tap
                // has an ad requested in advance.
                BorderEdgeLightingHanisi.getInstance().preloadAds(this);

                if (wallpaperType.equalsIgnoreCase("livewallpaper")) {
                    DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(this);

                    DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
                    DefaultLoadControl defaultLoadControl = new DefaultLoadControl();

                    // onCreate runs on the main thread, so this resolves to the main looper, and
                    // every player callback is delivered there.
                    Looper bgLooper = Util.getCurrentOrMainLooper();
                    DefaultAnalyticsCollector analyticsCollector = new DefaultAnalyticsCollector(Clock.DEFAULT);

                    player = new ExoPlayer.Builder(this, renderersFactory, new DefaultMediaSourceFactory(this),
                            defaultTrackSelector, defaultLoadControl,
                            DefaultBandwidthMeter.getSingletonInstance(this), analyticsCollector).setLooper(bgLooper).build();

                    // REPEAT_MODE_ALL with a single item loops the clip endlessly.
                    player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    playerView.hideController();

                    // The user agent is built from the app name, and the factory shares the
                    // process-wide bandwidth meter with the player.
                    dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                            getString(R.string.app_name)), DefaultBandwidthMeter.getSingletonInstance(this));

                    // For the live type, previewImg holds the video address; it is encoded before
                    // Uri.parse.
                    String linkUrl = WallpaperUtils.encodeUrl(wallpaper.previewImg);

                    // A progressive source plays a single media file rather than an adaptive
                    // stream.
                    MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(Uri.parse(linkUrl)));

                    playerView.setPlayer(player);
                    // mute the video
                    player.setVolume(0.0F);

                    // prepare the player with the video source
                    player.setMediaSource(videoSource);
                    player.prepare();

                    player.addListener(new Player.Listener() {
                        @Override
                        public final void onRenderedFirstFrame() {
                        }

                        @Override
                        public final void onVideoSizeChanged(VideoSize videoSize) {
                        }
                    });

                    player.addListener(new Player.Listener() {
                        @Override
                        public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                        }

                        @Override
                        public final void onRepeatModeChanged(int repeatMode) {
                        }

                        @Override
                        public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                        }

                        @Override
                        public final void onIsLoadingChanged(boolean isLoading) {
                        }

                        @Override
                        public final void onPositionDiscontinuity(int reason) {
                        }

                        // Only once the player is ready are the still preview and spinner
                        // swapped out for the video surface. The other callbacks are left empty on
                        // purpose.
                        @Override
                        public final void onPlayerStateChanged(boolean playWhenReady, int state) {
                            // READY can fire again after rebuffering. Repeating these visibility
                            // calls is harmless.
                            if (state == Player.STATE_READY) {
                                previewImage.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                playerView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public final void onTimelineChanged(Timeline timeline, int reason) {
                        }

                        @Override
                        public final void onTracksChanged(Tracks tracks) {
                        }

                        @Override
                        public final void onPlayerError(PlaybackException error) {
                        }
                    });

                    // Playback starts as soon as buffering allows; onPause and onResume flip this
                    // same flag.
                    player.setPlayWhenReady(true);
                } else {
                    // Glide.with(this) binds the request to this activity's lifecycle.
                    RequestManager requestManager = Glide.with(this);
                    RequestListener<Object> requestListener = new RequestListener<Object>() {
                        @Override
                        public final boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                            // On failure the preview and spinner are both hidden. Returning false
                            // leaves Glide's own error handling in place.
                            previewImage.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public final boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide still place the loaded image into
                            // previewImage.
                            previewImage.setVisibility(View.VISIBLE);
                            if (wallpaperType.equalsIgnoreCase("livewallpaper")) {
                                progressBar.setVisibility(View.VISIBLE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    };
                    // A default listener applies to every request from this manager, including the
                    // load right after it.
                    requestManager.addDefaultRequestListener(requestListener);
                    requestManager.load(wallpaper.previewImg)
                            .into(previewImage);
                }

                // Only the value 1 counts as favourite; any other value shows the plain icon.
                if (wallpaper.favourite == 1) {
                    favouriteButton.setImageResource(R.drawable.img_as_a_irt_oliver_olivia_bwana);
                } else {
                    favouriteButton.setImageResource(R.drawable.img_as_hel_liam_emily_beluchi);
                }

                backButton.setOnClickListener(this);
                shareButton.setOnClickListener(this);
                setWallpaperButton.setOnClickListener(this);
                downloadButton.setOnClickListener(this);
                favouriteButton.setOnClickListener(this);

                permissionCallback = new com.gun0912.tedpermission.b() {
                    @Override
                    public final void a() {
                        // mkdirs creates any missing parent folders, and an existing folder is
                        // left as it is.
                        File file = new File(Environment.getExternalStorageDirectory(), "WallPaperApp/saved");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The live type skips the dialog. On the first gated action it shows ad
                        // 33, otherwise it goes straight to the UHD URL with the "livewallpaper"
                        // mode.
                        if (wallpaperType.equalsIgnoreCase("livewallpaper")) {
                            if (!adShown) {
                                adShown = true;
                                BorderEdgeLightingHanisi.getInstance().showInterstitial(
                                        ActivityWallPaperDetailsJafari.this,
                                        33, adCallback);
                            } else {
                                WallpaperUtils.downloadOrOpen(ActivityWallPaperDetailsJafari.this,
                                        wallpaper.uhdImg, "livewallpaper");
                            }
                        } else {
                            try {
                                // Other types get a dialog with two choices that differ in the
                                // image URL and the ad code they use.
                                final Dialog dialog = new Dialog(ActivityWallPaperDetailsJafari.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_for_rest_arianna_chloe_fongued_chege);
                                // A transparent window background lets the layout's own shape show
                                // at the edges.
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCanceledOnTouchOutside(true);
                                ImageView closeIcon = dialog.findViewById(R.id.imgCancel);
                                RelativeLayout headerRelative1 = dialog.findViewById(R.id.realtiveHeader1);
                                RelativeLayout headerRelative2 = dialog.findViewById(R.id.realtiveHeader2);
                                // First choice: UHD image, ad code 34.
                                headerRelative1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        dialog.dismiss();
                                        if (!adShown) {
                                            adShown = true;
                                            BorderEdgeLightingHanisi.getInstance().showInterstitial(
                                                    ActivityWallPaperDetailsJafari.this,
                                                    34, adCallback);
                                        } else {
                                            WallpaperUtils.downloadOrOpen(ActivityWallPaperDetailsJafari.this,
                                                    wallpaper.uhdImg, "wallpaper");
                                        }
                                    }
                                });
                                // Second choice: full-HD image, ad code 35.
                                headerRelative2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        dialog.dismiss();
                                        if (!adShown) {
                                            adShown = true;
                                            BorderEdgeLightingHanisi.getInstance().showInterstitial(
                                                    ActivityWallPaperDetailsJafari.this,
                                                    35, adCallback);
                                        } else {
                                            WallpaperUtils.downloadOrOpen(ActivityWallPaperDetailsJafari.this,
                                                    wallpaper.fullhdImg, "wallpaper");
                                        }
                                    }
                                });
                                closeIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public final void a(List<String> deniedPermissions) {
                        WallpaperUtils.showToast("Storage permission denied !", ActivityWallPaperDetailsJafari.this);
                    }
                };
            } else {
                // Without an item the buttons are never wired, so onClick can never run with a
                // null wallpaper.
                WallpaperUtils.showErrorToast(this);
                finish();
            }
        } else {
            WallpaperUtils.showErrorToast(this);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        } else if (view.getId() == R.id.imgFaourite) {
            // Flips the favourite value on the in-memory item and swaps the icon to match.
            if (wallpaper.favourite == 1) {
                wallpaper.favourite = 0;
                favouriteButton.setImageResource(R.drawable.img_as_hel_liam_emily_beluchi);
            } else {
                wallpaper.favourite = 1;
                favouriteButton.setImageResource(R.drawable.img_as_a_irt_oliver_olivia_bwana);
            }
            Animation bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
            // The bounce animation gets an elastic interpolator so the icon springs when toggled.
            ElasticInterpolator interpolator = new ElasticInterpolator(0.2, 20.0);
            bounceAnim.setInterpolator(interpolator);
            favouriteButton.startAnimation(bounceAnim);
        } else if (view.getId() == R.id.imgshare) {
            // Shares the full-HD URL together with the app's share-link text.
            String shareUrl = wallpaper.fullhdImg;
            WallpaperUtils.shareOrDownload(ActivityWallPaperDetailsJafari.this,
                    getString(R.string.appsharelink), shareUrl);
        } else if (view.getId() == R.id.tv_download) {
            // The first gated tap shows ad 32, and onResult(32) later runs the same
            // ensureStorageThenDownload call used below.
            if (!adShown) {
                adShown = true;
                BorderEdgeLightingHanisi.getInstance().showInterstitial(
                        ActivityWallPaperDetailsJafari.this,
                        32, adCallback);
            } else {
                WallpaperUtils.ensureStorageThenDownload(this, wallpaper.fullhdImg);
            }
        } else if (view.getId() == R.id.tv_set_walpaper) {
            // The builder is given permissionCallback, dialog texts and three permissions (read
            // storage, write storage, set wallpaper), and then a() is invoked. The callback's
            // no-argument override is where the folder setup and wallpaper actions live.
            com.gun0912.tedpermission.d.a_2 permissionBuilder = com.gun0912.tedpermission.d.a(this);
            permissionBuilder.a = permissionCallback;
            permissionBuilder.c_3 = "Storage access permission !";
            permissionBuilder.d = "This permission will help to download and set Live wallpaper";
            permissionBuilder.e_3 = "Permission denied ?";
            permissionBuilder.f = "If you denied storage access permission you will not be retrieve your status files";
            permissionBuilder.g = "Setting";
            permissionBuilder.b = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER};
            permissionBuilder.a();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the live type ever has a player, so other types do nothing here.
        if (wallpaperType.equalsIgnoreCase("livewallpaper")) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wallpaperType.equalsIgnoreCase("livewallpaper")) {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The player is stopped, detached from its surface and released before super.onDestroy,
        // then set to null so the pause and resume hooks cannot touch a released instance.
        if (wallpaperType.equalsIgnoreCase("livewallpaper")) {
            if (this.player != null) {
                player.stop();
                player.setVideoSurface(null);
                player.release();
                this.player = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public final void onResult(final int result) {
        // A screen that is already closing starts no download.
        if (isFinishing()) return;
        // The action runs on the UI thread no matter which thread delivers the result.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Codes match the gated call sites: 32 is the download button, 33 the live set
                // action, 34 the dialog's UHD choice, 35 its full-HD choice; any other code does
                // nothing.
                if (result == 32) {
                    WallpaperUtils.ensureStorageThenDownload(ActivityWallPaperDetailsJafari.this, wallpaper.fullhdImg);
                } else if (result == 33) {
                    WallpaperUtils.downloadOrOpen(ActivityWallPaperDetailsJafari.this, wallpaper.uhdImg, "livewallpaper");
                } else if (result == 34) {
                    WallpaperUtils.downloadOrOpen(ActivityWallPaperDetailsJafari.this, wallpaper.uhdImg, "wallpaper");
                } else if (result == 35) {
                    WallpaperUtils.downloadOrOpen(ActivityWallPaperDetailsJafari.this, wallpaper.fullhdImg, "wallpaper");
                }
            }
        });
    }
}
