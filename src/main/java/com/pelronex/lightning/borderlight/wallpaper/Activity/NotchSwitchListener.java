/*
 * Turns the notch on or off from a switch: the checked state is saved and mirrored on the
 * activity, the preview is redrawn with the current notch geometry, and an active edge window gets
 * a "Notch" broadcast. The width, height and radius values stay untouched, so turning the notch
 * back on restores the previous shape.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import com.pelronex.lightning.borderlight.wallpaper.util.AppConstants;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

final class NotchSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivityGogo activity;

    NotchSwitchListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            Log.e("Get", "falseee");
        }
        BorderSettingsStore.saveSetting(BorderSettingsStore.NOTCH_ENABLED_KEY, isChecked, this.activity);
        this.activity.notchEnabled = isChecked;
        // Logs the whole notch state in one underscore-joined line, ending with whether the edge
        // window is active.
        Log.e("Default_Notch", this.activity.notchEnabled + "_" + this.activity.widthTop + "_" + this.activity.widthBottom + "_" + this.activity.notchHeight + "_" + this.activity.notchRadiusTop + "_" + this.activity.notchRadiusBottom + "_" + BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, this.activity));
        this.activity.colorLightView.updateNotch(this.activity.notchEnabled, this.activity.widthTop, this.activity.widthBottom, this.activity.notchHeight, this.activity.notchRadiusTop, this.activity.notchRadiusBottom);
        // The window-active flag is read from the store again here rather than reused from the log
        // line.
        if (BorderSettingsStore.readBooleanSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, this.activity)) {
            Intent intent = new Intent(AppConstants.ACTION_CHANGE_WINDOW_MANAGER);
            intent.putExtra("ControlWindow", "Notch");
            this.activity.sendBroadcast(intent);
        }
    }
}
