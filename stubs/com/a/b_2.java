package com.a;

/** Stand-in for PRDownloader's failure listener: the download failed after the given progress. */
public interface b_2 {
    void a(i progress);
}
