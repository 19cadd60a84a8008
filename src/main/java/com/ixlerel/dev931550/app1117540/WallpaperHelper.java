/*
 * Gives version checks that let callers choose between the cropper reached through
 * ACTION_ATTACH_DATA and the system wallpaper picker, plus a call that opens the picker.
 */
package com.ixlerel.dev931550.app1117540;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** The system's wallpaper cropper, which takes ACTION_ATTACH_DATA, came with API 5. */
    public static boolean isAttachDataSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /** The system's wallpaper picker, with live wallpapers, came with API 7. */
    public static boolean hasWallpaperSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    public static void openWallpaperSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
        // the application.
        context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
