/*
 * Starts the given intent from the given activity, through one static call that keeps no state.
 */
package com.ixlerel.dev931550.app1117540;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
