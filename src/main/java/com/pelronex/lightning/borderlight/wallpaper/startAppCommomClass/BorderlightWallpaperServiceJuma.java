/*
 * Each engine chooses between two renderings whenever it becomes visible or its surface changes
 * size. If the stored video path names a file that exists, it plays a muted, looping MediaPlayer
 * on the surface; otherwise it runs a border loop that draws a frame and reposts itself on a
 * main-looper handler every 30 ms. The engine's holder, visible flag and player are the state
 * these callbacks share, and show() does nothing until onSurfaceCreated has supplied a holder.
 * Hiding cancels pending frames and pauses the player, and destroying the surface or the engine
 * releases the player.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass.EdgeDrawer;
import com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass.EdgeRenderer;

import java.io.File;

/**
 * Live wallpaper: plays the video file stored under "livewallURL" (set by the details page) muted
 * and looping; with none stored it draws the animated edge border with the stored settings.
 */
public class BorderlightWallpaperServiceJuma extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // A new engine is built on each call, with its own handler, renderer, drawer and player,
        // so engines share no drawing state.
        return new BorderEngine();
    }

    public class BorderEngine extends Engine {
        /**
         * Frames are posted to the main looper, so each drawFrame runs on the app's main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * One Runnable instance is kept so that removeCallbacks cancels exactly the frames this
         * engine posted.
         */
        private final Runnable drawRunner = this::drawFrame;
        private final EdgeRenderer renderer = new EdgeRenderer(BorderlightWallpaperServiceJuma.this);
        /**
         * The drawer wraps the renderer; show() calls its updateAll() before the first frame, so
         * settings saved since the last show reach the renderer.
         */
        private final EdgeDrawer drawer = new EdgeDrawer(renderer, BorderlightWallpaperServiceJuma.this, 0, 0);
        private SurfaceHolder holder;
        MediaPlayer player;
        private boolean visible;

        /** The stored video file, or null when there is none or it is gone. */
        private String videoPath() {
            String path = getSharedPreferences("pagwquran_data", MODE_PRIVATE).getString("livewallURL", null);
            // A stored path whose file has been deleted counts as no video, so the engine falls
            // back to the border instead of failing in setDataSource.
            return path != null && new File(path).exists() ? path : null;
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            this.holder = holder;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.holder = holder;
            // The renderer is given the new size before any frame at that size is drawn.
            renderer.updateViewSize(width, height);
            // A size change while shown calls show() again; show() first removes the pending
            // frame, so only one loop keeps running.
            if (visible) {
                show();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                show();
            } else {
                // Removing the pending frame stops the loop. drawFrame also returns early when not
                // visible, so a frame that is already running posts no successor.
                handler.removeCallbacks(drawRunner);
                if (player != null) {
                    // The player is paused rather than released, so the next visible show()
                    // restarts the same prepared player without setting its source again.
                    player.pause();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible and the holder makes any frame still queued return at once.
            visible = false;
            handler.removeCallbacks(drawRunner);
            releasePlayer();
            this.holder = null;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawRunner);
            releasePlayer();
        }

        /** Plays the stored video, or reloads the border settings and starts drawing. */
        private void show() {
            // Without a holder (before onSurfaceCreated or after onSurfaceDestroyed) there is
            // nothing to draw on; the later onSurfaceChanged calls show() again if the engine is
            // visible.
            if (holder == null) {
                return;
            }
            // Pending frames are cancelled first, so re-showing or switching to video never leaves
            // two frame loops running.
            handler.removeCallbacks(drawRunner);
            String path = videoPath();
            if (path == null) {
                // With no video, any player left from an earlier video is released before border
                // drawing starts.
                releasePlayer();
                drawer.updateAll();
                drawFrame();
                return;
            }
            try {
                // An existing player keeps its prepared source, so a path changed while the player
                // lives is only picked up after the player has been released.
                if (player == null) {
                    player = new MediaPlayer();
                    player.setSurface(holder.getSurface());
                    player.setDataSource(path);
                    player.setLooping(true);
                    player.setVolume(0f, 0f);
                    // prepare() is synchronous, so start() can follow at once.
                    player.prepare();
                }
                player.start();
            } catch (Exception e) {
                Log.e("LiveWallpaper", "video " + path, e);
                releasePlayer();
            }
        }

        private void releasePlayer() {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        /** One border frame, then the next in 30 ms while visible. */
        private void drawFrame() {
            // The holder is copied to a local, so the check and the later lock use the same
            // reference even if the field changes.
            SurfaceHolder surface = holder;
            if (surface == null || !visible) {
                return;
            }
            // lockCanvas may return null; that frame is skipped, but the loop still reposts.
            Canvas canvas = surface.lockCanvas();
            if (canvas != null) {
                try {
                    canvas.drawColor(Color.BLACK);
                    renderer.draw(canvas);
                } finally {
                    // Unlocking sits in finally, so the canvas is posted back even if drawing
                    // throws and later frames can lock again.
                    surface.unlockCanvasAndPost(canvas);
                }
            }
            // A 30 ms delay gives about 33 frames a second while the engine is visible.
            handler.postDelayed(drawRunner, 30);
        }
    }
}
