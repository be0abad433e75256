package com.pelronex.lightning.borderlight.wallpaper;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Posted by the home screen on its UI thread: loads the home banner into the root view's ad
 * container.
 */
public final class DecorViewTask implements Runnable {
    private final View rootView;
    private final AppCompatActivity activity;

    public DecorViewTask(View rootView, AppCompatActivity activity) {
        this.rootView = rootView;
        this.activity = activity;
    }

    @Override
    public void run() {
        // No state is kept between runs, so each run asks for a new banner.
        BannerAdLoader.loadBanner(activity, rootView);
    }
}
