// Stand-in for the ad service's settings: it shows no ads.
package com.ixlerel.dev931550.app1117540;

public final class AdConfig {
    private AdConfig() {
    }

    public enum AdPosition {
        CONTENT
    }
}
