/*
 * Reacts to the live wallpaper switch: turned on, it opens the border wallpaper chooser through
 * enableWallpaper; turned off, it stores the mode as off and clears the border wallpaper if that
 * is the one set.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.util.Log;
import android.widget.CompoundButton;

final class LiveWallpaperSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivityGogo activity;

    LiveWallpaperSwitchListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Log.e("Current Status,", isChecked + "_");
            MainActivityGogo.enableWallpaper(this.activity);
            return;
        }
        // If clearing throws, the flag and switch lines below are skipped and the error is only
        // printed.
        try {
            this.activity.clearLiveWallpaper();
            this.activity.wallpaperInactive = true;
            this.activity.liveWallpaperSwitch.setChecked(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
