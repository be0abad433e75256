package com.gun0912.tedpermission;

import android.content.Context;

/**
 * Stand-in for TedPermission's permission request builder: the listener, the permissions to
 * check, and the rationale and denial texts (title, message, deny title, deny message, settings
 * button), which this stand-in keeps but does not show.
 */
public abstract class a_2 {
    public b a;
    public String[] b;
    public String c_3, d, e_3, f, g;
    final Context context;

    a_2(Context context) {
        this.context = context;
    }
}
