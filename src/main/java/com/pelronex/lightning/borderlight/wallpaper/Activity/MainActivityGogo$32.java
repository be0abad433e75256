package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class MainActivityGogo$32 implements View.OnClickListener {
    final MainActivityGogo activity;

    MainActivityGogo$32(MainActivityGogo this$0) {
        this.activity = this$0;
    }

    @Override
    public final void onClick(View view) {
        // Border type is set before applyBorderSettings, which reads the field when applying it.
        this.activity.borderType = "line";
        this.activity.applyBorderSettings();
        this.activity.redirectToLiveWallpaper();
    }
}
