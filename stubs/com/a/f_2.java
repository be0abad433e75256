package com.a;

/** Stand-in for PRDownloader's start-or-resume listener. */
public interface f_2 {
    void a();
}
