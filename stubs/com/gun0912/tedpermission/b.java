package com.gun0912.tedpermission;

import java.util.List;

/** Stand-in for TedPermission's permission listener: a() when all are granted, else a(denied). */
public interface b {
    void a();

    void a(List<String> deniedPermissions);
}
