/*
 * Handles the top notch width seek bar and moves the bottom notch width and bottom notch radius
 * with it so neither passes the top width. Progress below 55 is ignored. The previous top width is
 * read from the store first and the new one is saved last, so both gap calculations use the old
 * value; the three results are then mirrored on the activity, drawn in the preview and, with the
 * edge window active, broadcast as "Notch".
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.content.Intent;
import android.widget.SeekBar;

import com.pelronex.lightning.borderlight.wallpaper.util.AppConstants;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

final class NotchWidthTopSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivityGogo activity;

    NotchWidthTopSeekBarListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int storedWidthTop = BorderSettingsStore.readIntSetting(BorderSettingsStore.WIDTH_TOP_KEY, this.activity);
        if (progress >= 55) {
            // A top no wider than the bottom pulls the bottom down to match; otherwise the old
            // top-minus-bottom gap is kept, e.g. old top 200, bottom 150 and new top 180 give
            // bottom 130. Either way widthBottomLocked is set, so the bottom bar's listener
            // ignores its input until it reaches the new width.
            if (progress <= this.activity.widthBottom) {
                this.activity.widthBottomLocked = true;
                BorderSettingsStore.saveSetting(BorderSettingsStore.WIDTH_BOTTOM_KEY, progress, this.activity);
                this.activity.widthBottom = progress;
            } else {
                int widthGap = storedWidthTop - this.activity.widthBottom;
                int newWidthBottom = progress - widthGap;
                if (newWidthBottom >= 0) {
                    this.activity.widthBottomLocked = true;
                    BorderSettingsStore.saveSetting(BorderSettingsStore.WIDTH_BOTTOM_KEY, newWidthBottom, this.activity);
                    this.activity.widthBottom = newWidthBottom;
                }
            }
            if (progress <= this.activity.notchRadiusBottom) {
                this.activity.radiusBottomLocked = true;
                BorderSettingsStore.saveSetting(BorderSettingsStore.NOTCH_RADIUS_BOTTOM_KEY, progress, this.activity);
                this.activity.notchRadiusBottomSeekBar.setProgress(0);
                this.activity.notchRadiusBottom = progress;
            } else {
                // The radius keeps its gap to the old top width: old top 200, radius 120 and new
                // top 180 give radius 100; a negative result leaves the radius as it was.
                int radiusGap = storedWidthTop - this.activity.notchRadiusBottom;
                int newRadiusBottom = progress - radiusGap;
                if (newRadiusBottom >= 0) {
                    this.activity.radiusBottomLocked = true;
                    BorderSettingsStore.saveSetting(BorderSettingsStore.NOTCH_RADIUS_BOTTOM_KEY, newRadiusBottom, this.activity);
                    this.activity.notchRadiusBottom = newRadiusBottom;
                }
            }
            BorderSettingsStore.saveSetting(BorderSettingsStore.WIDTH_TOP_KEY, progress, this.activity);
            this.activity.widthTop = progress;
            this.activity.colorLightView.updateNotch(this.activity.notchEnabled, this.activity.widthTop, this.activity.widthBottom, this.activity.notchHeight, this.activity.notchRadiusTop, this.activity.notchRadiusBottom);
            if (BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, this.activity)) {
                Intent intent = new Intent(AppConstants.ACTION_CHANGE_WINDOW_MANAGER);
                intent.putExtra("ControlWindow", "Notch");
                this.activity.sendBroadcast(intent);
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
