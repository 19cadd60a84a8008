// Stand-in for the ad service: it shows no ads and leaves the ad layout empty.
package com.ixlerel.dev931550.app1117540;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdConfig.AdPosition position) {
    }
}
