package com.androidadvance.topsnackbar;

import android.view.View;

/** Stand-in for TSnackbar's action click handler: runs the action, then dismisses the bar. */
public final class TSnackbar$3 implements View.OnClickListener {
    private final TSnackbar snackbar;
    private final View.OnClickListener listener;

    public TSnackbar$3(TSnackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        snackbar.a(1);
    }
}
