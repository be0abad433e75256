/*
 * Colour preset button handler: sets and stores "color15" before applyColorPreset refreshes the
 * preview and overlay, since that call never reads the name; then may reopen the wallpaper
 * chooser.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class ColorPresetFifteenListener implements View.OnClickListener {
    final MainActivityGogo activity;

    ColorPresetFifteenListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.colorPresetName = "color15";
        MainActivityGogo.setColorPreset(this.activity, this.activity.colorPresetName);
        this.activity.applyColorPreset();
        this.activity.redirectToLiveWallpaper();
    }
}
