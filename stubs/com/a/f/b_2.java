package com.a.f;

/** Stand-in for PRDownloader's request builder: a() builds the request. */
public final class b_2 {
    private final String url, dirPath, fileName;

    public b_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public a_2 a() {
        return new a_2(url, dirPath, fileName);
    }
}
