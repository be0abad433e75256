package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class MainActivityGogo$6 implements View.OnClickListener {
    final MainActivityGogo activity;

    MainActivityGogo$6(MainActivityGogo gogo) {
        activity = gogo;
    }

    @Override
    public final void onClick(View view) {
        // The name is assigned before setColorPreset and applyColorPreset, which use it, then the
        // wallpaper view opens.
        activity.colorPresetName = "color4";
        MainActivityGogo.setColorPreset(activity, activity.colorPresetName);
        activity.applyColorPreset();
        activity.redirectToLiveWallpaper();
    }
}
