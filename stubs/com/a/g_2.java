package com.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for PRDownloader's entry point: a(url, folder, name) builds a download request,
 * c(id) tells its status, a(id) pauses and b(id) resumes a running download.
 */
public final class g_2 {
    private static final Map<Integer, com.a.f.a_2> requests = new ConcurrentHashMap<>();
    private static int lastId = 0;

    public static com.a.f.b_2 a(String url, String dirPath, String fileName) {
        return new com.a.f.b_2(url, dirPath, fileName);
    }

    /** Gives a started request its id. */
    public static synchronized int register(com.a.f.a_2 request) {
        requests.put(++lastId, request);
        return lastId;
    }

    public static k c(int downloadId) {
        com.a.f.a_2 request = requests.get(downloadId);
        return request == null ? k.a : request.status;
    }

    public static void a(int downloadId) {
        com.a.f.a_2 request = requests.get(downloadId);
        if (request != null) request.pause();
    }

    public static void b(int downloadId) {
        com.a.f.a_2 request = requests.get(downloadId);
        if (request != null) request.resume();
    }
}
