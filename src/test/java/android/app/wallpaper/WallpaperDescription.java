package android.app.wallpaper;

/**
 * Test host support only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class
 * in its method signatures, and SDK 35 lacks it, so WallpaperManager cannot load under test without
 * it. Nothing on SDK 35 calls it.
 */
public final class WallpaperDescription {
}
