/*
 * Saves the top corner radius from its seek bar, keeps the activity's radiusTop in step and
 * resizes the preview's corners. If the edge window is active, a "Border" broadcast goes out;
 * EdgeDrawer.updateStyle reads the value under RADIUS_TOP_KEY and passes both radii to the
 * renderer, which caps each at half the shorter side.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.content.Intent;
import android.widget.SeekBar;

import com.pelronex.lightning.borderlight.wallpaper.util.AppConstants;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

final class RadiusTopSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivityGogo activity;

    RadiusTopSeekBarListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the top radius changes, but setSize needs both corners, so the current bottom
        // radius is passed along unchanged.
        BorderSettingsStore.saveSetting(BorderSettingsStore.RADIUS_TOP_KEY, progress, this.activity);
        this.activity.radiusTop = progress;
        this.activity.colorLightView.setSize(this.activity.radiusTop, this.activity.radiusBottom);
        // Nothing is broadcast while the window is off; the stored value is still updated.
        if (BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, this.activity)) {
            Intent intent = new Intent(AppConstants.ACTION_CHANGE_WINDOW_MANAGER);
            intent.putExtra("ControlWindow", "Border");
            this.activity.sendBroadcast(intent);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
