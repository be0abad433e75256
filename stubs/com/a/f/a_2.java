package com.a.f;

import android.os.Handler;
import android.os.Looper;

import com.a.b_2;
import com.a.c_2;
import com.a.d_2;
import com.a.e_2;
import com.a.f_2;
import com.a.g_2;
import com.a.i;
import com.a.k;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for PRDownloader's download request: a(listener) reads the url over HTTP on a
 * background thread into "name.part" in the folder and renames it to the name when complete, so
 * a failed download leaves no file under the name. The listeners (n start or resume, o pause,
 * l progress, p failure, then the completion listener) are called on the main thread.
 */
public final class a_2 {
    public e_2 l;
    public f_2 n;
    public d_2 o;
    public b_2 p;
    public volatile k status = k.a;
    private final String url, dirPath, fileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    a_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Starts the download and returns its id. */
    public int a(c_2 onComplete) {
        int id = g_2.register(this);
        status = k.b;
        if (n != null) main.post(n::a);
        new Thread(() -> download(onComplete), "download-" + id).start();
        return id;
    }

    private void download(c_2 onComplete) {
        File part = new File(dirPath, fileName + ".part");
        long done = 0, total = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    waitWhilePaused();
                    out.write(buffer, 0, count);
                    done += count;
                    i progress = new i(done, total);
                    if (l != null) main.post(() -> l.a(progress));
                }
            }
            if (!part.renameTo(new File(dirPath, fileName))) throw new IOException("cannot rename " + part);
            status = k.a;
            main.post(onComplete::a);
        } catch (Exception e) {
            part.delete();
            status = k.a;
            i progress = new i(done, total);
            if (p != null) main.post(() -> p.a(progress));
        }
    }

    private synchronized void waitWhilePaused() throws InterruptedException {
        while (status == k.c) wait();
    }

    public synchronized void pause() {
        status = k.c;
        if (o != null) main.post(o::a);
    }

    public synchronized void resume() {
        status = k.b;
        notifyAll();
        if (n != null) main.post(n::a);
    }
}
