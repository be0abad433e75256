/*
 * Border type button handler: sets option eleven as the activity's border type before
 * applyBorderSettings reads it, then may reopen the live wallpaper chooser.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class BorderOptionElevenListener implements View.OnClickListener {
    final MainActivityGogo activity;

    BorderOptionElevenListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.borderType = "BORDER_TYPE_OPTION_ELEVEN";
        activity.applyBorderSettings();
        activity.redirectToLiveWallpaper();
    }
}
