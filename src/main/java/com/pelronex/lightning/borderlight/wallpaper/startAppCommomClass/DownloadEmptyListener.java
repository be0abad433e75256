/*
 * d_2 implementation whose a() does nothing; it is set as request.o.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import com.a.d_2;

final class DownloadEmptyListener implements d_2 {
    DownloadEmptyListener() {
    }

    @Override
    public final void a() {
    }
}
