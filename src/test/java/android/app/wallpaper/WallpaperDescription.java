// Stand-in for android.app.wallpaper.WallpaperDescription (Android 16 / API 36), which android-all 15 lacks:
// Robolectric 4.18.1's ShadowWallpaperManager names it in its methods, so without it WallpaperManager
// fails to load under sdk=35 (NoClassDefFoundError). Nothing uses its members.
package android.app.wallpaper;

/**
 * Only the name and package matter for the shadow to load; it stays empty.
 */
public final class WallpaperDescription {
}
