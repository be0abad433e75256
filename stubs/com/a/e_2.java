package com.a;

/** Stand-in for PRDownloader's progress listener, called on the main thread as bytes arrive. */
public interface e_2 {
    void a(i progress);
}
