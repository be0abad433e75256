/*
 * b_2 callback set as request.p. Its a(info) only dismisses the shared progress dialog and ignores
 * info, so no error message is shown.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.app.ProgressDialog;

import com.a.b_2;

final class DownloadFailListener implements b_2 {
    final ProgressDialog progressDialog;

    DownloadFailListener(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void a(com.a.i info) {
        this.progressDialog.dismiss();
    }
}
