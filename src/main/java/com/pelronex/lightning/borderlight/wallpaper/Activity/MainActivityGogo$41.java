package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class MainActivityGogo$41 implements View.OnClickListener {
    final MainActivityGogo activity;

    MainActivityGogo$41(MainActivityGogo gogo) {
        activity = gogo;
    }

    @Override
    public final void onClick(View view) {
        activity.borderType = "BORDER_TYPE_OPTION_EIGHT";
        activity.applyBorderSettings();
        activity.redirectToLiveWallpaper();
    }
}
