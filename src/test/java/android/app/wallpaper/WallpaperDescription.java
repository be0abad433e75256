package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * method signatures, and the SDK 35 runtime lacks it, so WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
