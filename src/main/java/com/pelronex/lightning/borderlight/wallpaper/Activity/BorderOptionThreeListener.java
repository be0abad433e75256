/*
 * Border type button handler: sets option three as the activity's border type before
 * applyBorderSettings stores and reads it, then may reopen the live wallpaper chooser.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class BorderOptionThreeListener implements View.OnClickListener {
    final MainActivityGogo activity;

    BorderOptionThreeListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.borderType = "BORDER_TYPE_OPTION_THREE";
        this.activity.applyBorderSettings();
        this.activity.redirectToLiveWallpaper();
    }
}
