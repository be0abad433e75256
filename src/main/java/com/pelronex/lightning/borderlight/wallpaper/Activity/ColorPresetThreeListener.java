/*
 * Colour preset button handler: sets and stores "color3" before applyColorPreset refreshes the
 * preview and overlay, since that call never reads the name; then may reopen the live wallpaper
 * chooser.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class ColorPresetThreeListener implements View.OnClickListener {
    final MainActivityGogo activity;

    ColorPresetThreeListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.colorPresetName = "color3";
        MainActivityGogo.setColorPreset(activity, activity.colorPresetName);
        activity.applyColorPreset();
        activity.redirectToLiveWallpaper();
    }
}
