/*
 * Border type button handler: sets "line", also the type used when none is stored, before
 * applyBorderSettings reads it, then may reopen the live wallpaper chooser.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class LineBorderListener implements View.OnClickListener {
    final MainActivityGogo activity;

    LineBorderListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.borderType = "line";
        this.activity.applyBorderSettings();
        this.activity.redirectToLiveWallpaper();
    }
}
