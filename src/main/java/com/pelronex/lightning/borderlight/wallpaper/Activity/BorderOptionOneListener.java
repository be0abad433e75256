/*
 * Border type button handler: sets option one as the activity's border type before
 * applyBorderSettings reads it, then may reopen the live wallpaper chooser.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class BorderOptionOneListener implements View.OnClickListener {
    final MainActivityGogo activity;

    BorderOptionOneListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.borderType = "BORDER_TYPE_OPTION_ONE";
        this.activity.applyBorderSettings();
        this.activity.redirectToLiveWallpaper();
    }
}
