/*
 * Handles the bottom notch width seek bar and carries the bottom notch radius along with it. A
 * change counts only at 50 or more and no wider than the top width; it is then saved, mirrored on
 * the activity, drawn in the preview and, with the edge window active, broadcast as "Notch". While
 * widthBottomLocked is set, changes are ignored until the progress reaches the current width
 * again.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.content.Intent;
import android.widget.SeekBar;

import com.pelronex.lightning.borderlight.wallpaper.util.AppConstants;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

final class NotchWidthBottomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivityGogo activity;

    NotchWidthBottomSeekBarListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progressVal, boolean fromUser) {
        if (progressVal >= this.activity.widthBottom) {
            this.activity.widthBottomLocked = false;
        }
        if (this.activity.widthBottomLocked || progressVal < 50) {

        } else {
            if (progressVal <= this.activity.widthTop) {
                // When the width drops to the radius or below, the radius becomes the width and
                // its bar is reset to 0; that reset may call the radius listener, so the save here
                // follows it and wins.
                if (progressVal <= this.activity.notchRadiusBottom) {
                    this.activity.radiusBottomLocked = true;
                    this.activity.notchRadiusBottomSeekBar.setProgress(0);
                    BorderSettingsStore.saveSetting(BorderSettingsStore.NOTCH_RADIUS_BOTTOM_KEY, progressVal, this.activity);
                    this.activity.notchRadiusBottom = progressVal;
                } else {
                    // Otherwise the width-minus-radius gap shown by the radius bar is kept: width
                    // 100 and radius 80 give gap 20, so a new width of 90 gives radius 70.
                    int radiusGap = this.activity.widthBottom - this.activity.notchRadiusBottom;
                    int newRadiusBottom = progressVal - radiusGap;
                    if (newRadiusBottom >= 0) {
                        this.activity.radiusBottomLocked = true;
                        BorderSettingsStore.saveSetting(BorderSettingsStore.NOTCH_RADIUS_BOTTOM_KEY, newRadiusBottom, this.activity);
                        this.activity.notchRadiusBottom = newRadiusBottom;
                    }
                }
                BorderSettingsStore.saveSetting(BorderSettingsStore.WIDTH_BOTTOM_KEY, progressVal, this.activity);
                this.activity.widthBottom = progressVal;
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
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {

    }
}
