/*
 * Border type button handler: sets option five as the activity's border type before
 * applyBorderSettings reads it, then may reopen the live wallpaper chooser.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.view.View;

final class BorderOptionFiveListener implements View.OnClickListener {
    final MainActivityGogo activity;

    BorderOptionFiveListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.borderType = "BORDER_TYPE_OPTION_FIVE";
        this.activity.applyBorderSettings();
        this.activity.redirectToLiveWallpaper();
    }
}
