/*
 * Tells callers, from the SDK level alone, whether the running Android release lacks the wallpaper
 * API.
 */
package com.ixlerel.dev931550.app1117540;

import android.os.Build;

public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** WallpaperManager, which both wallpaper paths use, came with API 5. */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
