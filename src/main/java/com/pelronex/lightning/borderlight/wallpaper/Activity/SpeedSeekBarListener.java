/*
 * Turns the speed seek bar into the border animation speed, saves it, mirrors it on the activity
 * and applies it to the preview, then sends a "Border" broadcast if the edge window is active.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.content.Intent;
import android.widget.SeekBar;

import com.pelronex.lightning.borderlight.wallpaper.util.AppConstants;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

final class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivityGogo activity;

    SpeedSeekBarListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer halving: progress 7 gives 3, so the stored speed, which EdgeRenderer treats as
        // degrees turned per frame, tops out at half the bar's maximum.
        int speed = progress / 2;
        BorderSettingsStore.saveSetting(BorderSettingsStore.SPEED_KEY, speed, this.activity);
        this.activity.speed = speed;
        this.activity.colorLightView.setScale(speed);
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
