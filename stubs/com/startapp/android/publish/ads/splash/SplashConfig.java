// Stand-in for the StartApp SDK splash settings: the stand-in shows no splash, so the setters keep nothing.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    /**
     * Each enum holds only the constants used here, while the SDK's enums offer more choices.
     */
    public enum Theme { BLAZE, USER_DEFINED }

    public enum Orientation { PORTRAIT }

    public enum MaxAdDisplayTime { SHORT }

    public enum MinSplashTime { SHORT }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logoRes) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }

    public SplashConfig setMaxAdDisplayTime(MaxAdDisplayTime time) {
        return this;
    }

    public SplashConfig setMinSplashTime(MinSplashTime time) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutRes) {
        return this;
    }
}
