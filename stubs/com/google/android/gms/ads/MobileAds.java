/* Stand-in for the AdMob SDK (not served here): an ad service, so no ads are fetched. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/** Entry point; also decides, for every stand-in load, whether it fills. */
public class MobileAds {
    public static final int ERROR_CODE_NO_FILL = 3;
    private static boolean fill;

    public static void initialize(Context context) {
    }

    /** Only a test calls this: makes later loads fill instead of answering no fill. */
    public static void setFillForTest(boolean fills) {
        fill = fills;
    }

    /** Answers a load on the main looper: loaded when a test asked for fill, else no fill. */
    static void answer(Supplier<AdListener> listenerNow, Runnable onFill) {
        final boolean fills = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = listenerNow.get();
            if (fills) {
                onFill.run();
                if (listener != null) listener.onAdLoaded();
            } else if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
