/*
 * Runs the edge lighting settings screen. onCreate loads every border setting from
 * BorderSettingsStore into fields, sets each control from them, and only then attaches the
 * listener classes of this package. The click listeners write a field back, store it through
 * setColorPreset or applyBorderSettings, refresh the preview, and end with
 * redirectToLiveWallpaper. A running overlay hears of changes only by a broadcast, sent while the
 * stored window-active flag is true. The live wallpaper switch moves between enableWallpaper,
 * which opens the system chooser on the border wallpaper, and clearLiveWallpaper;
 * startBorderService launches the overlay sized to the real display.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass.BorderEdgeLightViewHondo;
import com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass.BorderEdgeWindowServiceJafari;
import com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass.CustomBorderImageJawara;
import com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass.EdgeDrawer;
import com.pelronex.lightning.borderlight.wallpaper.R;
import com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass.BorderlightWallpaperServiceJuma;
import com.pelronex.lightning.borderlight.wallpaper.util.AppConstants;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

import java.io.IOException;

/**
 * The edge lighting screen: colour presets, border types, size, speed, corner and notch sliders
 * over a live preview; the overlay switch and the border live wallpaper switch. Each control's
 * listener is a class of its own in this package.
 */
public class MainActivityGogo extends AppCompatActivity {
    /** The overlay service unchecks it when it ends. */
    public static CompoundButton overlaySwitch;
    /**
     * Its listener reacts to every change, including those made by disableLiveWallpaperMode.
     */
    CompoundButton liveWallpaperSwitch;
    SeekBar notchRadiusBottomSeekBar;
    BorderEdgeLightViewHondo colorLightView;
    /**
     * Read from the store with "color1" as default; each preset listener replaces it with one of
     * "color1" to "color15".
     */
    String colorPresetName;
    /**
     * Read with "line" as default; the type listeners replace it with "line" or a
     * BORDER_TYPE_OPTION name, which applyBorderSettings then stores and previews.
     */
    String borderType;
    int size;
    /**
     * Stored speed; its bar shows twice this, so a stored 25 puts the bar at 50.
     */
    int speed;
    int radiusTop;
    int radiusBottom;
    boolean notchEnabled;
    int widthTop;
    int widthBottom;
    int notchHeight;
    int notchRadiusTop;
    /**
     * Stored as is, but its bar shows widthBottom minus this value.
     */
    int notchRadiusBottom;
    boolean widthBottomLocked;
    boolean radiusBottomLocked;
    /**
     * Set true once the switch is turned off and the wallpaper cleared without error;
     * enableWallpaper sets it false.
     */
    boolean wallpaperInactive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edge_lighting);
        // The preview view that applyColorPreset and applyBorderSettings update.
        colorLightView = findViewById(R.id.edvPreview);
        // The system wallpaper can be read only with the storage permission; else a plain colour.
        boolean canRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        ((CustomBorderImageJawara) findViewById(R.id.imgPreviewBackground)).applyBackground(canRead ? 1 : 0, "#101020", null);
        overlaySwitch = findViewById(R.id.swOverlay);
        liveWallpaperSwitch = findViewById(R.id.swLiveWallpaper);
        CompoundButton notchSwitch = findViewById(R.id.swNotch);
        notchRadiusBottomSeekBar = findViewById(R.id.sbNotchRadiusBottom);

        // The fields below mirror the stored settings and must be read before the controls are set
        // from them.
        colorPresetName = BorderSettingsStore.readStringSetting(BorderSettingsStore.COLOR_KEY, "color1", this);
        borderType = BorderSettingsStore.readStringSetting(BorderSettingsStore.BORDER_TYPE_KEY, "line", this);
        size = BorderSettingsStore.readIntSetting(BorderSettingsStore.SIZE_KEY, this);
        speed = BorderSettingsStore.readIntSetting(BorderSettingsStore.SPEED_KEY, this);
        radiusTop = BorderSettingsStore.readIntSetting(BorderSettingsStore.RADIUS_TOP_KEY, this);
        radiusBottom = BorderSettingsStore.readIntSetting(BorderSettingsStore.RADIUS_BOTTOM_KEY, this);
        notchEnabled = BorderSettingsStore.readBooleanSetting(BorderSettingsStore.NOTCH_ENABLED_KEY, this);
        widthTop = BorderSettingsStore.readIntSetting(BorderSettingsStore.WIDTH_TOP_KEY, this);
        widthBottom = BorderSettingsStore.readIntSetting(BorderSettingsStore.WIDTH_BOTTOM_KEY, this);
        notchHeight = BorderSettingsStore.readIntSetting(BorderSettingsStore.NOTCH_HEIGHT_KEY, this);
        notchRadiusTop = BorderSettingsStore.readIntSetting(BorderSettingsStore.NOTCH_RADIUS_TOP_KEY, this);
        notchRadiusBottom = BorderSettingsStore.readIntSetting(BorderSettingsStore.NOTCH_RADIUS_BOTTOM_KEY, this);

        // Controls get their stored values before their listeners, so reading back stores nothing.
        overlaySwitch.setChecked(BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, this)
                && isServiceRunning(BorderEdgeWindowServiceJafari.class));
        // Unlike the overlay switch, which needs both the stored flag and a running overlay
        // service, this switch follows the stored flag alone.
        liveWallpaperSwitch.setChecked(BorderSettingsStore.readBooleanSetting(BorderSettingsStore.LIVE_WALLPAPER_KEY, this));
        notchSwitch.setChecked(notchEnabled);
        overlaySwitch.setOnCheckedChangeListener(new OverlaySwitchListener(this));
        liveWallpaperSwitch.setOnCheckedChangeListener(new LiveWallpaperSwitchListener(this));
        notchSwitch.setOnCheckedChangeListener(new NotchSwitchListener(this));

        // The notch radius bar holds the bottom width less the bottom radius; speed is halved.
        int[] barIds = {R.id.sbSize, R.id.sbSpeed, R.id.sbRadiusTop, R.id.sbRadiusBottom, R.id.sbNotchWidthTop,
                R.id.sbNotchWidthBottom, R.id.sbNotchHeight, R.id.sbNotchRadiusTop, R.id.sbNotchRadiusBottom};
        // Paired by index with barIds; for example widthBottom 120 and notchRadiusBottom 20 put
        // the last bar at 100.
        int[] barValues = {size, speed * 2, radiusTop, radiusBottom, widthTop, widthBottom, notchHeight,
                notchRadiusTop, widthBottom - notchRadiusBottom};
        // Third array of the same order: a new bar needs an id, a value and a listener at one
        // shared index.
        SeekBar.OnSeekBarChangeListener[] barListeners = {new SizeSeekBarListener(this),
                new SpeedSeekBarListener(this), new RadiusTopSeekBarListener(this),
                new RadiusBottomSeekBarListener(this), new NotchWidthTopSeekBarListener(this),
                new NotchWidthBottomSeekBarListener(this), new NotchHeightSeekBarListener(this),
                new NotchRadiusTopSeekBarListener(this), new NotchRadiusBottomSeekBarListener(this)};
        // setProgress runs before the listener is attached, so loading values fires no listener.
        for (int i = 0; i < barIds.length; i++) {
            SeekBar bar = findViewById(barIds[i]);
            bar.setProgress(barValues[i]);
            bar.setOnSeekBarChangeListener(barListeners[i]);
        }

        // Listener i handles preset "color" + (i + 1), so the first entry must stay the "color1"
        // handler.
        View.OnClickListener[] presetListeners = {new ColorPresetOneListener(this),
                new ColorPresetTwoListener(this), new ColorPresetThreeListener(this),
                new ColorPresetFourListener(this), new ColorPresetFiveListener(this),
                new ColorPresetSixListener(this), new ColorPresetSevenListener(this),
                new ColorPresetEightListener(this), new ColorPresetNineListener(this),
                new ColorPresetTenListener(this), new ColorPresetElevenListener(this),
                new ColorPresetTwelveListener(this), new ColorPresetThirteenListener(this),
                new ColorPresetFourteenListener(this), new ColorPresetFifteenListener(this)};
        // The layout needs at least fifteen children; child i gets the gradient of the preset its
        // listener stores, e.g. child 0 shows "color1".
        ViewGroup presets = findViewById(R.id.layoutColorPresets);
        for (int i = 0; i < presetListeners.length; i++) {
            presets.getChildAt(i).setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    EdgeDrawer.presetColors(this, "color" + (i + 1))));
            presets.getChildAt(i).setOnClickListener(presetListeners[i]);
        }

        // Child 0 of the type layout is the plain line type, child i from 1 to 14 is option i.
        View.OnClickListener[] typeListeners = {new LineBorderListener(this), new BorderOptionOneListener(this),
                new BorderOptionTwoListener(this), new BorderOptionThreeListener(this),
                new BorderOptionFourListener(this), new BorderOptionFiveListener(this),
                new BorderOptionSixListener(this), new BorderOptionSevenListener(this),
                new BorderOptionEightListener(this), new BorderOptionNineListener(this),
                new BorderOptionTenListener(this), new BorderOptionElevenListener(this),
                new BorderOptionTwelveListener(this), new BorderOptionThirteenListener(this),
                new BorderOptionFourteenListener(this)};
        // The layout needs at least fifteen children, one per listener.
        ViewGroup types = findViewById(R.id.layoutBorderTypes);
        for (int i = 0; i < typeListeners.length; i++) {
            types.getChildAt(i).setOnClickListener(typeListeners[i]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the overlay permission screen the switch is off; the user turns it on again.
        if (requestCode == 1010) {
            overlaySwitch.setChecked(false);
        }
    }

    /** Stores the chosen colour preset. */
    static void setColorPreset(MainActivityGogo activity, String presetName) {
        BorderSettingsStore.saveSetting(BorderSettingsStore.COLOR_KEY, presetName, activity);
    }

    /** Shows the stored preset in the preview and sends it to an active overlay. */
    void applyColorPreset() {
        // Passes a fixed action value, not colorPresetName, so the preset must be stored first, as
        // the preset listeners do.
        colorLightView.setColor(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
        notifyWindow("Color");
    }

    /** Stores the border type, shows it in the preview and sends it to an active overlay. */
    void applyBorderSettings() {
        // Stored before the preview and the broadcast, so the setting persists even if a later
        // step throws.
        BorderSettingsStore.saveSetting(BorderSettingsStore.BORDER_TYPE_KEY, borderType, this);
        colorLightView.changeType(borderType);
        notifyWindow("Border");
    }

    /**
     * group is "Color" or "Border" from the two callers here, sent as the "ControlWindow" extra;
     * with the flag false nothing is sent.
     */
    private void notifyWindow(String group) {
        if (BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, this)) {
            sendBroadcast(new Intent(AppConstants.ACTION_CHANGE_WINDOW_MANAGER).putExtra("ControlWindow", group));
        }
    }

    /** In live wallpaper mode, opens the chooser again while the border wallpaper is not the one set. */
    void redirectToLiveWallpaper() {
        // Does nothing while the switch is off, or when the border wallpaper is already the one
        // set.
        if (liveWallpaperSwitch.isChecked() && !isBorderWallpaperSet()) {
            enableWallpaper(this);
        }
    }

    private boolean isBorderWallpaperSet() {
        // getWallpaperInfo gives null for a static wallpaper, which counts as not set.
        WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
        return info != null && info.getComponent().equals(new ComponentName(this, BorderlightWallpaperServiceJuma.class));
    }

    /** Opens the system chooser on the border wallpaper, which then draws the border, not a video. */
    static void enableWallpaper(MainActivityGogo activity) {
        // The flag below is stored true and wallpaperInactive cleared before the chooser opens,
        // and they stay so even if the user backs out of it.
        activity.getSharedPreferences("pagwquran_data", MODE_PRIVATE).edit().remove("livewallURL").apply();
        BorderSettingsStore.saveSetting(BorderSettingsStore.LIVE_WALLPAPER_KEY, true, activity);
        activity.wallpaperInactive = false;
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, BorderlightWallpaperServiceJuma.class));
        activity.startActivity(intent);
    }

    /** Leaves live wallpaper mode, clearing the border wallpaper if it is the one set. */
    void clearLiveWallpaper() throws IOException {
        // The flag is stored false first, so it stays off even when clear throws an IOException.
        BorderSettingsStore.saveSetting(BorderSettingsStore.LIVE_WALLPAPER_KEY, false, this);
        if (isBorderWallpaperSet()) {
            WallpaperManager.getInstance(this).clear();
        }
    }

    void disableLiveWallpaperMode() {
        // If the switch was on, this change runs LiveWallpaperSwitchListener, which stores the
        // mode as off and clears the border wallpaper.
        liveWallpaperSwitch.setChecked(false);
    }

    /** Starts the overlay as a foreground service sized to the whole screen. */
    void startBorderService() {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, system bars included, which the overlay is
        // given as its size.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        BorderSettingsStore.saveSetting(BorderSettingsStore.WIDTH_KEY, metrics.widthPixels, this);
        BorderSettingsStore.saveSetting(BorderSettingsStore.HEIGHT_KEY, metrics.heightPixels, this);
        Intent intent = new Intent(this, BorderEdgeWindowServiceJafari.class).setAction(AppConstants.ACTION_START_WINDOW)
                .putExtra("width", metrics.widthPixels).putExtra("height", metrics.heightPixels);
        // On newer Android a service started this way must call startForeground soon, or the
        // system stops it.
        ContextCompat.startForegroundService(this, intent);
    }

    /**
     * Matches by class name alone; on newer Android getRunningServices lists only this app's own
     * services, which still covers the overlay.
     */
    boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE places no cap on how many running services are listed.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
