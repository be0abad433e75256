/*
 * Pulls the edge lighting settings from BorderSettingsStore and hands them to an EdgeRenderer, one
 * setter group per method. The constructor sets the view size and then applies every group, so a
 * new drawer starts fully configured; each update method rereads the store, so calling one after a
 * setting changes refreshes just that group.
 */
package com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass;

import android.content.Context;
import android.content.res.TypedArray;

import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

/**
 * Reads the stored edge lighting settings and applies them to a renderer, one group at a time.
 */
public class EdgeDrawer {
    private final EdgeRenderer renderer;
    private final Context context;

    public EdgeDrawer(EdgeRenderer renderer, Context context, int width, int height) {
        this.renderer = renderer;
        this.context = context;
        // The size is set before the settings, ahead of any draw; the renderer draws nothing while
        // width or height is 0 or less.
        renderer.updateViewSize(width, height);
        updateAll();
    }

    /** Every stored setting: colour, style, notch and border type. */
    public void updateAll() {
        updateColor();
        updateStyle();
        updateIntensity();
        updateShape();
    }

    /** The colours of a preset "color1" … "color15" (res/values/edge.xml). */
    public static int[] presetColors(Context context, String name) {
        // Resolves the name as an array resource at run time; an unknown name gives id 0, which
        // obtainTypedArray rejects with an exception.
        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        TypedArray array = context.getResources().obtainTypedArray(id);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            // An entry with no value comes back as 0.
            colors[i] = array.getColor(i, 0);
        }
        // Recycling returns the TypedArray to the framework, so it must not be read after this
        // line.
        array.recycle();
        return colors;
    }

    public void updateColor() {
        // With no stored colour the "color1" preset is used; a one-colour preset is doubled by the
        // renderer.
        renderer.setColors(presetColors(context, BorderSettingsStore.readStringSetting(BorderSettingsStore.COLOR_KEY, "color1", context)));
    }

    /** Size, speed and the corner radii. */
    public void updateStyle() {
        renderer.setStrokeWidth(BorderSettingsStore.readIntSetting(BorderSettingsStore.SIZE_KEY, context));
        renderer.setScale(BorderSettingsStore.readIntSetting(BorderSettingsStore.SPEED_KEY, context));
        renderer.setSize(BorderSettingsStore.readIntSetting(BorderSettingsStore.RADIUS_TOP_KEY, context),
                BorderSettingsStore.readIntSetting(BorderSettingsStore.RADIUS_BOTTOM_KEY, context));
    }

    /** The notch. */
    public void updateIntensity() {
        renderer.setNotch(BorderSettingsStore.readBooleanSetting(BorderSettingsStore.NOTCH_ENABLED_KEY, context),
                BorderSettingsStore.readIntSetting(BorderSettingsStore.WIDTH_TOP_KEY, context),
                BorderSettingsStore.readIntSetting(BorderSettingsStore.WIDTH_BOTTOM_KEY, context),
                BorderSettingsStore.readIntSetting(BorderSettingsStore.NOTCH_HEIGHT_KEY, context),
                BorderSettingsStore.readIntSetting(BorderSettingsStore.NOTCH_RADIUS_TOP_KEY, context),
                BorderSettingsStore.readIntSetting(BorderSettingsStore.NOTCH_RADIUS_BOTTOM_KEY, context));
    }

    /** The border type and its image. */
    public void updateShape() {
        String type = BorderSettingsStore.readStringSetting(BorderSettingsStore.BORDER_TYPE_KEY, "line", context);
        renderer.setBorderType(type, BorderEdgeLightViewHondo.typeImage(context, type));
    }
}
