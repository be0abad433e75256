package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TedPermission's entry point: a(context) makes a request whose a() checks each
 * listed permission and calls the listener's grant callback, or its deny callback with the
 * permissions not granted.
 */
public final class d {
    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public static final class a_2 extends com.gun0912.tedpermission.a_2 {
        a_2(Context context) {
            super(context);
        }

        public void a() {
            List<String> denied = new ArrayList<>();
            for (String permission : b) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                a.a();
            } else {
                a.a(denied);
            }
        }
    }
}
