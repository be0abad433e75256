/*
 * Keeps the notch height setting in step with its seek bar: each progress change is saved to the
 * settings store, copied into the activity's notchHeight field and pushed to the preview view
 * together with the other five notch values. When the edge window is active, a broadcast tagged
 * "Notch" tells the running window to redraw its notch.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.content.Intent;
import android.widget.SeekBar;

import com.pelronex.lightning.borderlight.wallpaper.util.AppConstants;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

final class NotchHeightSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivityGogo activity;

    NotchHeightSeekBarListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Saved before the broadcast, so anything reading the store after it sees the new height.
        BorderSettingsStore.saveSetting(BorderSettingsStore.NOTCH_HEIGHT_KEY, progress, this.activity);
        this.activity.notchHeight = progress;
        this.activity.colorLightView.updateNotch(this.activity.notchEnabled, this.activity.widthTop, this.activity.widthBottom, this.activity.notchHeight, this.activity.notchRadiusTop, this.activity.notchRadiusBottom);
        if (BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, this.activity)) {
            Intent intent = new Intent(AppConstants.ACTION_CHANGE_WINDOW_MANAGER);
            intent.putExtra("ControlWindow", "Notch");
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
