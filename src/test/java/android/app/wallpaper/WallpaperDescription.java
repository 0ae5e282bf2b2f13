// The host's (Robolectric 4.18.1 on SDK 35) missing class: its WallpaperManager shadow names this SDK 36
// class, so WallpaperManager fails to load without it. An empty stand-in, only for the tests.
package android.app.wallpaper;

/**
 * The package and class name must match what the WallpaperManager shadow refers to. No members are
 * needed.
 */
public class WallpaperDescription {
}
