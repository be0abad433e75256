package com.pelronex.lightning.borderlight.wallpaper;

/**
 * Callback that receives a single product count as an int.
 */
public interface ResultCallback {
    void onResult(int productCount);
}
