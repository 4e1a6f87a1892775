/*
 * Host workaround: Robolectric 4.18.1's wallpaper shadow names this API 36 class, which SDK 35
 * lacks, so Activity.setWallpaper fails without it. It is empty and only the tests see it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
