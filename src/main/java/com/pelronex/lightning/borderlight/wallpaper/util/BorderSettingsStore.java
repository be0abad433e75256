/*
 * Static helpers over one private SharedPreferences file: typed writes by key, reads that fall
 * back to a default chosen per key, and a conversion from drawable to bitmap. Writes use apply(),
 * which saves to disk in the background, but reads through the same preferences in the same
 * process see the new values at once. Int reads pick their default with a switch on the key, so a
 * key never saved reads 12 for size, 5 for speed, and 0 for any key not listed, such as the window
 * width and height.
 */
package com.pelronex.lightning.borderlight.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Edge lighting settings, kept in SharedPreferences. Each int key has its own default, used until
 * the screen stores a value.
 */
public final class BorderSettingsStore {
    /**
     * All border settings share this one file, kept apart from the "pagwquran_data" file read by
     * the wallpaper service.
     */
    private static final String PREFS = "border_settings";

    /**
     * The colour preset and the border type are stored as strings, such as "color5", and read with
     * readStringSetting.
     */
    public static final String COLOR_KEY = "color_preset";
    public static final String BORDER_TYPE_KEY = "border_type";
    public static final String SIZE_KEY = "size";
    public static final String SPEED_KEY = "speed";
    public static final String RADIUS_TOP_KEY = "radius_top";
    public static final String RADIUS_BOTTOM_KEY = "radius_bottom";
    /**
     * The boolean keys (notch, window active, live wallpaper) read false until saved.
     */
    public static final String NOTCH_ENABLED_KEY = "notch_enabled";
    public static final String WIDTH_TOP_KEY = "notch_width_top";
    public static final String WIDTH_BOTTOM_KEY = "notch_width_bottom";
    public static final String NOTCH_HEIGHT_KEY = "notch_height";
    public static final String NOTCH_RADIUS_TOP_KEY = "notch_radius_top";
    public static final String NOTCH_RADIUS_BOTTOM_KEY = "notch_radius_bottom";
    /** Overlay window size in pixels; 0 lets the window match the screen. */
    public static final String WIDTH_KEY = "window_width";
    public static final String HEIGHT_KEY = "window_height";
    /** Set while the overlay service should be showing the border. */
    public static final String WINDOW_ACTIVE_KEY = "window_active";
    /** Set while the border live wallpaper is chosen on the screen. */
    public static final String LIVE_WALLPAPER_KEY = "live_wallpaper";

    /**
     * The private constructor means the class is never instantiated; it is used only through its
     * static methods.
     */
    private BorderSettingsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveSetting(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveSetting(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveSetting(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int readIntSetting(String key, Context context) {
        int fallback;
        // A switch on a String compares keys with equals. Any key without a case, including
        // WIDTH_KEY and HEIGHT_KEY, gets 0.
        switch (key) {
            case SIZE_KEY: fallback = 12; break;
            case SPEED_KEY: fallback = 5; break;
            // Both outer corner radii share the default 60.
            case RADIUS_TOP_KEY: case RADIUS_BOTTOM_KEY: fallback = 60; break;
            case WIDTH_TOP_KEY: fallback = 160; break;
            case WIDTH_BOTTOM_KEY: fallback = 120; break;
            case NOTCH_HEIGHT_KEY: fallback = 50; break;
            case NOTCH_RADIUS_TOP_KEY: fallback = 20; break;
            case NOTCH_RADIUS_BOTTOM_KEY: fallback = 30; break;
            default: fallback = 0;
        }
        // The default applies only when the key is absent; a stored 0 is returned as 0.
        return prefs(context).getInt(key, fallback);
    }

    public static boolean readBooleanSetting(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static String readStringSetting(String key, String fallback, Context context) {
        // The caller's fallback, which may be null, is returned when the key has never been saved.
        return prefs(context).getString(key, fallback);
    }

    /** A bitmap of the drawable at its own size (1 x 1 when it has none); null for null. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned as is, not copied, so the caller shares it
        // with the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, such as a ColorDrawable; max(1, -1) makes
        // that a 1 x 1 bitmap instead of an invalid size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the whole bitmap, so the drawable fills it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
