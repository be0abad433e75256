package com.a;

/** Stand-in for PRDownloader's completion listener: the file is saved under its name. */
public interface c_2 {
    void a();
}
