/*
 * Empty on purpose: Robolectric 4.18.1's WallpaperManager shadow names this class, which SDK 35's
 * android-all lacks; without it the first use of WallpaperManager throws NoClassDefFoundError.
 */
package android.app.wallpaper;

/**
 * Never instantiated; only its presence on the test class path matters.
 */
public final class WallpaperDescription {
}
