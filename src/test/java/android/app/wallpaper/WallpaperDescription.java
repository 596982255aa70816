// Test-only placeholder of an Android 16 class: Robolectric 4.18.1's ShadowWallpaperManager names it
// in its methods, so on SDK 35 WallpaperManager cannot load without it. Nothing creates one.
package android.app.wallpaper;

/**
 * Empty: resolving the shadow's method signatures needs only the class name.
 */
public final class WallpaperDescription {
}
