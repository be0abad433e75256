/*
 * Saves the border stroke width from its seek bar, mirrors it on the activity and sets it on the
 * preview; with the edge window active it logs and sends a "Border" broadcast, otherwise it only
 * logs. EdgeDrawer.updateStyle reads the same key into the renderer's stroke width.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.content.Intent;
import android.util.Log;
import android.widget.SeekBar;

import com.pelronex.lightning.borderlight.wallpaper.util.AppConstants;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

final class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivityGogo activity;

    SizeSeekBarListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BorderSettingsStore.saveSetting(BorderSettingsStore.SIZE_KEY, progress, this.activity);
        // The progress is used unscaled, so a bar at 24 gives a stroke width of 24.
        this.activity.size = progress;
        this.activity.colorLightView.setStrokeWidth(this.activity.size);
        if (BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, this.activity)) {
            Log.e("Size", "Changing....");
            Intent intent = new Intent(AppConstants.ACTION_CHANGE_WINDOW_MANAGER);
            intent.putExtra("ControlWindow", "Border");
            this.activity.sendBroadcast(intent);
        } else {
            Log.e("Size", "Changing No....");
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
