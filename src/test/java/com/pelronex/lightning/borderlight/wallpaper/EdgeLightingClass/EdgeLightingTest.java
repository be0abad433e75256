/*
 * These Robolectric tests drive the real edge lighting screen, its overlay service and the border
 * wallpaper engine, and check results through BorderSettingsStore and the preview renderer's
 * fields. Screen tests build a fresh activity, tap or move its controls, and read back stored
 * values; building a second screen later shows that the values persist. Service tests take the
 * Intent the screen started and run it through a ServiceController, so the service receives
 * exactly what the screen sent. The wallpaper test gives the engine a holder backed by a bitmap
 * and inspects pixels of the first frame.
 */
package com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.pelronex.lightning.borderlight.wallpaper.Activity.MainActivityGogo;
import com.pelronex.lightning.borderlight.wallpaper.R;
import com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass.BorderlightWallpaperServiceJuma;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The edge lighting screen, its overlay service and the border live wallpaper, through the real classes. */
@RunWith(RobolectricTestRunner.class)
public class EdgeLightingTest {
    /**
     * The application context opens the same preferences the screen and services write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivityGogo screen() {
        // setup() runs the activity through create, start and resume, so its controls are ready to
        // use.
        return Robolectric.buildActivity(MainActivityGogo.class).setup().get();
    }

    private int stored(String key) {
        // Values are read through the store, so a key that was never saved reads its default, for
        // example 160 for the top notch width.
        return BorderSettingsStore.readIntSetting(key, context);
    }

    private EdgeRenderer preview(MainActivityGogo activity) {
        // The tests inspect the colors, borderType and borderImage of the screen's preview
        // renderer.
        return ((BorderEdgeLightViewHondo) activity.findViewById(R.id.edvPreview)).renderer;
    }

    @Test
    public void presetTapIsStoredAndRecoloursThePreview() {
        MainActivityGogo activity = screen();
        ((ViewGroup) activity.findViewById(R.id.layoutColorPresets)).getChildAt(4).performClick();
        assertEquals("color5", BorderSettingsStore.readStringSetting(BorderSettingsStore.COLOR_KEY, null, context));
        // The preview must hold the same colours that EdgeDrawer gives for the stored preset.
        assertArrayEquals(EdgeDrawer.presetColors(context, "color5"), preview(activity).colors);
        // A new screen reads the preset back.
        assertArrayEquals(EdgeDrawer.presetColors(context, "color5"), preview(screen()).colors);
    }

    @Test
    public void borderTypeTapIsStoredAndReachesTheRendererWithItsImage() {
        MainActivityGogo activity = screen();
        ViewGroup types = activity.findViewById(R.id.layoutBorderTypes);
        // Child 3 selects option three, which carries an image; child 0 then selects plain "line"
        // and clears the image.
        types.getChildAt(3).performClick();
        assertEquals("BORDER_TYPE_OPTION_THREE", BorderSettingsStore.readStringSetting(BorderSettingsStore.BORDER_TYPE_KEY, null, context));
        assertEquals("BORDER_TYPE_OPTION_THREE", preview(activity).borderType);
        assertNotNull(preview(activity).borderImage);
        types.getChildAt(0).performClick();
        assertEquals("line", preview(activity).borderType);
        assertNull(preview(activity).borderImage);
    }

    @Test
    public void notchWidthsAndRadiusFollowTheLinkedRules() {
        MainActivityGogo activity = screen();
        SeekBar top = activity.findViewById(R.id.sbNotchWidthTop);
        SeekBar bottom = activity.findViewById(R.id.sbNotchWidthBottom);
        SeekBar radius = activity.findViewById(R.id.sbNotchRadiusBottom);
        // Defaults: top 160, bottom 120, bottom radius 30.
        top.setProgress(40); // below 55: ignored
        assertEquals(160, stored(BorderSettingsStore.WIDTH_TOP_KEY));
        bottom.setProgress(140); // radius keeps its gap 120 - 30 = 90 to the bottom width
        assertEquals(140, stored(BorderSettingsStore.WIDTH_BOTTOM_KEY));
        // 140 - 90 = 50.
        assertEquals(50, stored(BorderSettingsStore.NOTCH_RADIUS_BOTTOM_KEY));
        bottom.setProgress(170); // above the top width: ignored
        assertEquals(140, stored(BorderSettingsStore.WIDTH_BOTTOM_KEY));
        top.setProgress(200); // bottom and radius keep their gaps to the old top width 160
        // Gaps to the old top width 160 are 160 - 140 = 20 for the bottom width and 160 - 50 = 110
        // for the radius, giving 200 - 20 = 180 and 200 - 110 = 90.
        assertEquals(180, stored(BorderSettingsStore.WIDTH_BOTTOM_KEY));
        assertEquals(90, stored(BorderSettingsStore.NOTCH_RADIUS_BOTTOM_KEY));
        assertEquals(200, stored(BorderSettingsStore.WIDTH_TOP_KEY));
        top.setProgress(60); // at or below bottom and radius: both pulled down to it
        assertEquals(60, stored(BorderSettingsStore.WIDTH_BOTTOM_KEY));
        assertEquals(60, stored(BorderSettingsStore.NOTCH_RADIUS_BOTTOM_KEY));
        bottom.setProgress(55); // locked by the top width until the bar reaches the bottom width
        assertEquals(60, stored(BorderSettingsStore.WIDTH_BOTTOM_KEY));
        radius.setProgress(45); // radius is the bottom width less the progress
        // With the bottom width at 60, progress 45 gives 60 - 45 = 15.
        assertEquals(15, stored(BorderSettingsStore.NOTCH_RADIUS_BOTTOM_KEY));
        radius.setProgress(61); // past the bottom width: ignored
        // Progress 61 is larger than the bottom width 60, so the radius stays at 15.
        assertEquals(15, stored(BorderSettingsStore.NOTCH_RADIUS_BOTTOM_KEY));
        ((SeekBar) activity.findViewById(R.id.sbSpeed)).setProgress(7);
        // Speed is not stored as the raw bar progress: 7 on the bar is stored as 3.
        assertEquals(3, stored(BorderSettingsStore.SPEED_KEY));
    }

    @Test
    public void overlaySwitchAsksForThePermissionFirst() {
        // With overlay permission denied, the switch must ask for it instead of starting the
        // service.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivityGogo activity = screen();
        MainActivityGogo.overlaySwitch.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The screen opens the system overlay permission screen for a result, with request code
        // 1010.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", request.intent.getAction());
        assertEquals(1010, request.requestCode);
        // Until the permission is granted, no service is started and the active flag stays false.
        assertNull(shadowOf((Application) context).getNextStartedService());
        assertFalse(BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, context));
    }

    @Test
    public void overlaySwitchBeforeApi23NeedsNoPermissionAndStartsTheService() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivityGogo activity = screen();
        int sdk = Build.VERSION.SDK_INT;
        // The test pretends to run on API 22, where drawing overlays needs no runtime permission.
        // finally restores the real level so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            MainActivityGogo.overlaySwitch.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // No permission request is made; the flag is set and the overlay service is started
        // directly.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, context));
        assertEquals(BorderEdgeWindowServiceJafari.class.getName(),
                shadowOf((Application) context).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void overlayStartsTakesChangesAndStops() {
        ShadowSettings.setCanDrawOverlays(true);
        // The live wallpaper is stored as on, to show that starting the overlay turns it off.
        BorderSettingsStore.saveSetting(BorderSettingsStore.LIVE_WALLPAPER_KEY, true, context);
        MainActivityGogo activity = screen();
        CompoundButton live = activity.findViewById(R.id.swLiveWallpaper);
        assertTrue(live.isChecked());
        MainActivityGogo.overlaySwitch.performClick();
        // The overlay and the border live wallpaper exclude each other, so the overlay tap
        // unchecks the live switch.
        assertFalse(live.isChecked());
        assertTrue(BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, context));
        Intent start = shadowOf((Application) context).getNextStartedService();
        assertEquals(BorderEdgeWindowServiceJafari.class.getName(), start.getComponent().getClassName());

        ServiceController<BorderEdgeWindowServiceJafari> controller =
                Robolectric.buildService(BorderEdgeWindowServiceJafari.class, start).create().startCommand(0, 1);
        BorderEdgeWindowServiceJafari service = controller.get();
        // A foreground notification shows that the service has entered the foreground.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        ((ViewGroup) activity.findViewById(R.id.layoutColorPresets)).getChildAt(8).performClick();
        // The preset change reaches the service asynchronously, so the main looper is idled before
        // the service's colours are checked for preset 9 (child 8).
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(EdgeDrawer.presetColors(context, "color9"), service.lightView.renderer.colors);

        // The notification's stop button, then the service's end unchecks the switch.
        controller.withIntent(new Intent(context, BorderEdgeWindowServiceJafari.class).setAction("test.action.stop")).startCommand(0, 2);
        // The stop action makes the service stop itself, using start id 2.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Only after onDestroy are the screen's static switch and the stored active flag expected
        // to be off.
        controller.destroy();
        assertFalse(MainActivityGogo.overlaySwitch.isChecked());
        assertFalse(BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, context));
    }

    @Test
    public void overlaySwitchOffStopsTheRunningService() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivityGogo activity = screen();
        MainActivityGogo.overlaySwitch.performClick();
        // A fake RunningServiceInfo makes the screen see the service as running, so the second tap
        // stops it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, BorderEdgeWindowServiceJafari.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        MainActivityGogo.overlaySwitch.performClick();
        assertEquals(BorderEdgeWindowServiceJafari.class.getName(),
                shadowOf((Application) context).getNextStoppedService().getComponent().getClassName());
        // Switching the overlay off also clears the stored active flag.
        assertFalse(BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, context));
    }

    @Test
    public void liveWallpaperSwitchOpensTheChooserForTheBorder() {
        // A stored video path is set here; choosing the border wallpaper must clear it so that the
        // engine draws the border.
        context.getSharedPreferences("pagwquran_data", Context.MODE_PRIVATE).edit().putString("livewallURL", "/x.mp4").apply();
        MainActivityGogo activity = screen();
        ((CompoundButton) activity.findViewById(R.id.swLiveWallpaper)).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser intent names the border wallpaper service as the live wallpaper to pick.
        assertEquals(new ComponentName(context, BorderlightWallpaperServiceJuma.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertNull(context.getSharedPreferences("pagwquran_data", Context.MODE_PRIVATE).getString("livewallURL", null));
        ((CompoundButton) activity.findViewById(R.id.swLiveWallpaper)).performClick();
        // A second tap on the switch turns the live wallpaper off and clears its stored flag.
        assertFalse(BorderSettingsStore.readBooleanSetting(BorderSettingsStore.LIVE_WALLPAPER_KEY, context));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperEngineDrawsTheBorder() {
        // The fake holder's canvas draws into this 200 x 400 bitmap.
        Bitmap frame = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = new SurfaceHolder() {
            public void addCallback(Callback callback) { }
            public void removeCallback(Callback callback) { }
            public boolean isCreating() { return false; }
            public void setType(int type) { }
            public void setFixedSize(int width, int height) { }
            public void setSizeFromLayout() { }
            public void setFormat(int format) { }
            public void setKeepScreenOn(boolean screenOn) { }
            // Each lock returns a new Canvas over the same bitmap, so every frame is drawn into
            // frame.
            public Canvas lockCanvas() { return new Canvas(frame); }
            public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
            public void unlockCanvasAndPost(Canvas canvas) { }
            public Rect getSurfaceFrame() { return new Rect(0, 0, 200, 400); }
            // The null surface is never used, because no video path is stored and the engine takes
            // the border branch.
            public Surface getSurface() { return null; }
        };
        BorderlightWallpaperServiceJuma service = Robolectric.buildService(BorderlightWallpaperServiceJuma.class).create().get();
        // The calls run in the order created, changed, visible. onSurfaceChanged only calls show()
        // while visible, so the first frame is drawn synchronously inside
        // onVisibilityChanged(true).
        android.service.wallpaper.WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, 200, 400);
        engine.onVisibilityChanged(true);
        // Pixels near the left edge (x 3) and the bottom edge (y 396) must be lit by the border,
        // while the centre (100, 200) stays the black background.
        assertNotEquals(Color.BLACK, frame.getPixel(3, 200));
        assertNotEquals(Color.BLACK, frame.getPixel(100, 396));
        assertEquals(Color.BLACK, frame.getPixel(100, 200));
        // Hiding the engine cancels the 30 ms repost, so no frame loop keeps running after the
        // test.
        engine.onVisibilityChanged(false);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewBackgroundWithoutStorageAccessIsThePlainColour() {
        android.widget.ImageView view = screen().findViewById(R.id.imgPreviewBackground);
        Bitmap background = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        // Without storage access, the preview background is a bitmap in the plain colour
        // "#101020", checked at pixel (5, 5).
        assertEquals(Color.parseColor("#101020"), background.getPixel(5, 5));
    }
}
