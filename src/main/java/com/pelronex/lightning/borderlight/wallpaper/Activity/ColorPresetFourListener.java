/*
 * Colour preset button handler: sets and stores "color4" before applyColorPreset refreshes the
 * preview and overlay, since that call never reads the name; then may reopen the chooser.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class ColorPresetFourListener implements View.OnClickListener {
    final MainActivityGogo activity;

    ColorPresetFourListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.colorPresetName = "color4";
        MainActivityGogo.setColorPreset(activity, activity.colorPresetName);
        activity.applyColorPreset();
        activity.redirectToLiveWallpaper();
    }
}
