package com.a;

/** Stand-in for PRDownloader's progress: bytes read so far (a) of the total (b, -1 when unknown). */
public final class i {
    public final long a;
    public final long b;

    public i(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
