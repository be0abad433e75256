/*
 * Turns the edge window on and off from a switch. Switching on first makes sure the overlay
 * permission is granted, sending the user to the system settings screen with request code 1010 and
 * stopping there if not; otherwise it turns off live wallpaper mode if that switch is on, records
 * the window as active and starts the border service. Switching off records it as inactive and
 * stops the service if it is running.
 */
package com.pelronex.lightning.borderlight.wallpaper.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass.BorderEdgeWindowServiceJafari;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

final class OverlaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivityGogo activity;

    OverlaySwitchListener(MainActivityGogo activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean enabled) {
        if (enabled) {
            // The edge lighting needs the overlay permission before it can be shown; before API 23
            // it is granted at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                String packageName = activity.getPackageName();
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + packageName)), 1010);
                return;
            }
            if (activity.liveWallpaperSwitch.isChecked()) {
                activity.disableLiveWallpaperMode();
            }
            // Saved before the service starts, so the window-active checks in the other listeners
            // see it as on.
            BorderSettingsStore.saveSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, true, activity);
            activity.startBorderService();
            return;
        }
        BorderSettingsStore.saveSetting(BorderSettingsStore.WINDOW_ACTIVE_KEY, false, activity);
        if (activity.isServiceRunning(BorderEdgeWindowServiceJafari.class)) {
            Intent serviceIntent = new Intent(activity, BorderEdgeWindowServiceJafari.class);
            serviceIntent.setAction("test.action.stop");
            activity.stopService(serviceIntent);
        }
    }
}
