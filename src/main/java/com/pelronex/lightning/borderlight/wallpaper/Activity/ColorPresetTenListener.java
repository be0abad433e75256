/*
 * Colour preset button handler: sets and stores "color10" before applyColorPreset refreshes the
 * preview and overlay, since that call never reads the name; then may reopen the wallpaper
 * chooser.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class ColorPresetTenListener implements View.OnClickListener {
    final MainActivityGogo activity;

    ColorPresetTenListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.colorPresetName = "color10";
        MainActivityGogo.setColorPreset(this.activity, this.activity.colorPresetName);
        this.activity.applyColorPreset();
        this.activity.redirectToLiveWallpaper();
    }
}
