/*
 * Storage-permission callback that, once access is granted, creates the folder if needed and takes
 * the local file name from the URL. An existing file is shared straight away when mode is "common"
 * (any letter case). Otherwise a WallpaperDownloadTask starts with the URL, folder, share text,
 * file name and mode, which is the argument order the task reads. A denial shows a toast.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.app.Activity;

import java.io.File;
import java.util.List;

final class StoragePermissionListener implements com.gun0912.tedpermission.b {
    final Activity activity;
    final String mode;
    final String shareText;
    final File folder;
    final String url;

    StoragePermissionListener(File folder, Activity activity, String url, String shareText, String mode) {
        this.folder = folder;
        this.activity = activity;
        this.url = url;
        this.shareText = shareText;
        this.mode = mode;
    }

    @Override
    public final void a() {
        if (!this.folder.exists()) {
            this.folder.mkdirs();
        }
        String path = this.folder.getAbsolutePath();
        String fileName = this.url.substring(this.url.lastIndexOf('/') + 1);
        File newFile = new File(path + "/" + fileName);
        try {
            if (newFile.exists()) {
                if (this.mode.equalsIgnoreCase("common")) {
                    WallpaperUtils.shareImage(this.activity, newFile, this.shareText);
                }
            } else {
                // This must come before execute, because the task reads the activity from this
                // static field in onPreExecute and onPostExecute.
                WallpaperUtils.currentActivity = this.activity;
                new WallpaperUtils.WallpaperDownloadTask().execute(this.url, path, this.shareText, fileName, this.mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void a(List<String> deniedPermissions) {
        WallpaperUtils.showToast("Storage permission denied !", this.activity);
    }
}
