package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class MainActivityGogo$43 implements View.OnClickListener {
    final MainActivityGogo activity;

    MainActivityGogo$43(MainActivityGogo gogo) {
        activity = gogo;
    }

    @Override
    public final void onClick(View view) {
        activity.borderType = "BORDER_TYPE_OPTION_TEN";
        activity.applyBorderSettings();
        activity.redirectToLiveWallpaper();
    }
}
