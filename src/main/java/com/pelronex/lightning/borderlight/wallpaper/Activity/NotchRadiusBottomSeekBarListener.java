/*
 * Turns the bottom notch radius seek bar into a stored radius measured from the other end: the
 * radius is the current bottom notch width minus the bar's progress. The result goes to the store,
 * the activity field and the preview and, with the edge window active, out as a "Notch" broadcast.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.content.Intent;
import android.widget.SeekBar;

import com.pelronex.lightning.borderlight.wallpaper.util.AppConstants;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

final class NotchRadiusBottomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivityGogo activity;

    NotchRadiusBottomSeekBarListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress above the bottom width is ignored, so the radius never goes negative; for
        // example widthBottom 120 and progress 30 give a radius of 90, and progress 0 gives the
        // full 120.
        if (progress <= this.activity.widthBottom) {
            int differenceVal = this.activity.widthBottom - progress;
            if (differenceVal >= 0) {
                BorderSettingsStore.saveSetting(BorderSettingsStore.NOTCH_RADIUS_BOTTOM_KEY, differenceVal, this.activity);
                this.activity.notchRadiusBottom = differenceVal;

                this.activity.colorLightView.updateNotch(this.activity.notchEnabled, this.activity.widthTop, this.activity.widthBottom, this.activity.notchHeight, this.activity.notchRadiusTop, this.activity.notchRadiusBottom);
                if (BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, this.activity)) {
                    Intent intent = new Intent(AppConstants.ACTION_CHANGE_WINDOW_MANAGER);
                    intent.putExtra("ControlWindow", "Notch");
                    this.activity.sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
