/*
 * Saves the top notch radius straight from its seek bar's progress, mirrors it on the activity,
 * redraws the preview's notch with all six notch values and, when the edge window is active,
 * broadcasts a "Notch" change to the running window. Unlike the bottom radius, no range check or
 * inversion is applied.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.content.Intent;
import android.widget.SeekBar;

import com.pelronex.lightning.borderlight.wallpaper.util.AppConstants;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

final class NotchRadiusTopSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivityGogo activity;

    NotchRadiusTopSeekBarListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progressVal, boolean fromUser) {
        BorderSettingsStore.saveSetting(BorderSettingsStore.NOTCH_RADIUS_TOP_KEY, progressVal, this.activity);
        this.activity.notchRadiusTop = progressVal;
        // Every notch setter takes the full set, so the five unchanged values come from the
        // activity fields.
        this.activity.colorLightView.updateNotch(this.activity.notchEnabled, this.activity.widthTop, this.activity.widthBottom, this.activity.notchHeight, this.activity.notchRadiusTop, this.activity.notchRadiusBottom);
        if (BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, this.activity)) {
            Intent intent = new Intent(AppConstants.ACTION_CHANGE_WINDOW_MANAGER);
            intent.putExtra("ControlWindow", "Notch");
            this.activity.sendBroadcast(intent);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {

    }
}
