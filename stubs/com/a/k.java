package com.a;

/** Stand-in for PRDownloader's download status: a none (unknown id, finished or failed), b running, c paused. */
public enum k {
    a, b, c
}
