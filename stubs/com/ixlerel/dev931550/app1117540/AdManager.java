// Stand-in for the ad service's manager: it shows no ads.
package com.ixlerel.dev931550.app1117540;

import android.content.Context;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance(Context context) {
        return INSTANCE;
    }
}
