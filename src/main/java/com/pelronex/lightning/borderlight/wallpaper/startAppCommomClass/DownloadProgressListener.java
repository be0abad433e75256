/*
 * Moves the shared horizontal progress dialog to the percentage a*100/b of each info object,
 * truncated. The one-element arrays belong to the caller, and lastPercent stops setProgress from
 * running again when the whole percent has not changed.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.app.ProgressDialog;

import com.a.e_2;

final class DownloadProgressListener implements e_2 {
    final int[] currentPercent;
    final int[] lastPercent;
    final ProgressDialog progressDialog;

    DownloadProgressListener(int[] currentPercent, int[] lastPercent, ProgressDialog progressDialog) {
        this.currentPercent = currentPercent;
        this.lastPercent = lastPercent;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void a(com.a.i progressInfo) {
        // The 100L makes the product long before dividing; a=300 and b=1200 give 300*100/1200 =
        // 25.
        this.currentPercent[0] = (int) ((progressInfo.a * 100L) / progressInfo.b);
        if (this.currentPercent[0] != this.lastPercent[0]) {
            this.lastPercent[0] = this.currentPercent[0];
            this.progressDialog.setProgress(this.currentPercent[0]);
        }
    }
}
