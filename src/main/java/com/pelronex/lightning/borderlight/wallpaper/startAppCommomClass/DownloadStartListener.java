/*
 * f_2 implementation whose a() does nothing; it is set as request.n.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import com.a.f_2;

final class DownloadStartListener implements f_2 {
    DownloadStartListener() {
    }

    @Override
    public final void a() {
    }
}
