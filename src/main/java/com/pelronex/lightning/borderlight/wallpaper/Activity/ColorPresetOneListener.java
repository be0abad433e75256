/*
 * Colour preset button handler: logs the preset name held before the click, then sets and stores
 * "color1" before applyColorPreset refreshes the preview and overlay, since that call never reads
 * the name; then may reopen the chooser.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.util.Log;
import android.view.View;

final class ColorPresetOneListener implements View.OnClickListener {
    final MainActivityGogo activity;

    ColorPresetOneListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Log.e("Hiii", "imgColorOptionOne_" + this.activity.colorPresetName);
        this.activity.colorPresetName = "color1";
        MainActivityGogo.setColorPreset(this.activity, this.activity.colorPresetName);
        this.activity.applyColorPreset();
        this.activity.redirectToLiveWallpaper();
    }
}
