package com.pelronex.lightning.borderlight.wallpaper.util;

/**
 * Action strings shared by the edge lighting screen, its overlay service and the border views.
 */
public final class AppConstants {
    /** Broadcast to the overlay service; its "ControlWindow" extra names the settings group. */
    public static final String ACTION_CHANGE_WINDOW_MANAGER = "com.pelronex.lightning.borderlight.wallpaper.CHANGE_WINDOW_MANAGER";
    /** Passed to the border view's setters, which reload their group from the stored settings. */
    public static final String ACTION_DEMO_LIVE_WALLPAPER = "com.pelronex.lightning.borderlight.wallpaper.DEMO_LIVE_WALLPAPER";
    /** Start action of the overlay service (its stop action is "test.action.stop"). */
    public static final String ACTION_START_WINDOW = "test.action.start";

    /**
     * Private, because the class only holds these strings.
     */
    private AppConstants() {
    }
}
