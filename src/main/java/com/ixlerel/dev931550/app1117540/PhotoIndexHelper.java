/*
 * Gives the position the photo index opens at, which is always the first whatever the context.
 */
package com.ixlerel.dev931550.app1117540;

import android.content.Context;

public final class PhotoIndexHelper {
    private PhotoIndexHelper() {
    }

    /** The index starts at its first photo. */
    public static int getStartPosition(Context context) {
        return 0;
    }
}
