package com.a;

/** Stand-in for PRDownloader's pause listener. */
public interface d_2 {
    void a();
}
