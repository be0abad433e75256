package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * method signatures, so WallpaperManager cannot load on SDK 35 without it. Never called on SDK 35.
 */
public final class WallpaperDescription {
}
