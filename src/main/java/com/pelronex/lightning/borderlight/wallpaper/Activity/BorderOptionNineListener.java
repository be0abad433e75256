/*
 * Border type button handler: sets option nine as the activity's border type before
 * applyBorderSettings reads it, then may reopen the live wallpaper chooser.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class BorderOptionNineListener implements View.OnClickListener {
    final MainActivityGogo activity;

    BorderOptionNineListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.borderType = "BORDER_TYPE_OPTION_NINE";
        activity.applyBorderSettings();
        activity.redirectToLiveWallpaper();
    }
}
