/*
 * Declares a callback that receives one integer result code.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

public interface ResultListener {
    void onResult(int resultCode);
}
