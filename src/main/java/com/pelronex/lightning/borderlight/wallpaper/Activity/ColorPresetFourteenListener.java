/*
 * Colour preset button handler: sets and stores "color14" before applyColorPreset refreshes the
 * preview and overlay, since that call never reads the name; then may reopen the wallpaper
 * chooser.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class ColorPresetFourteenListener implements View.OnClickListener {
    final MainActivityGogo activity;

    ColorPresetFourteenListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.colorPresetName = "color14";
        MainActivityGogo.setColorPreset(this.activity, this.activity.colorPresetName);
        this.activity.applyColorPreset();
        this.activity.redirectToLiveWallpaper();
    }
}
