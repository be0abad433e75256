package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class MainActivityGogo$10 implements View.OnClickListener {
    final MainActivityGogo activity;

    MainActivityGogo$10(MainActivityGogo this$0) {
        this.activity = this$0;
    }

    @Override
    public final void onClick(View view) {
        // Each color button stores a fixed preset name, persists it via setColorPreset, applies
        // it, then opens the live wallpaper picker.
        this.activity.colorPresetName = "color8";
        MainActivityGogo.setColorPreset(this.activity, this.activity.colorPresetName);
        this.activity.applyColorPreset();
        this.activity.redirectToLiveWallpaper();
    }
}
