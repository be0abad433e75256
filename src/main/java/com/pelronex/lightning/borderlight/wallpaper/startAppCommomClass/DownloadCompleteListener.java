/*
 * Callback passed to the request's a call in WallpaperUtils.ensureStorageThenDownload. Its a()
 * closes the progress dialog, shows a completion toast, then opens the file at filePath in a
 * viewer through WallpaperUtils.openFile.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.app.Activity;
import android.app.ProgressDialog;

import com.a.c_2;

final class DownloadCompleteListener implements c_2 {
    final ProgressDialog progressDialog;
    final Activity activity;
    final String filePath;

    DownloadCompleteListener(ProgressDialog progressDialog, Activity activity, String filePath) {
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public final void a() {
        this.progressDialog.dismiss();
        WallpaperUtils.showToast("Download complete !", this.activity);
        WallpaperUtils.openFile(this.activity, this.filePath);
    }
}
