/*
 * Wraps the MoPub and StartApp ad SDKs behind one process-wide instance that keeps a single
 * Context, which is used for the connectivity check and for building MoPub banners. Most load
 * paths first call isNetworkAvailable. When there is no connection they either do nothing or
 * return an object that was never loaded. Full-screen StartApp ads are throttled by the static
 * counter in shouldShowAd, which showStartAppAd and showAdByMode share, so calls to either method
 * advance the same count. AppController.onCreate creates the instance with the application context
 * before anything else asks for it.
 */
package com.draronor.adsconfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class AdsHelper {

    /**
     * Holds the single instance; once it is set, the Context passed to later getInstance calls is
     * ignored.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdsHelper instance;
    /**
     * Bound at creation and used for every network check and MoPub banner this class builds.
     */
    private final Context context;
    /**
     * Static count of calls since the last shown ad, cycling through 0, 1 and 2.
     */
    private static int callCount = 0;

    private AdsHelper(Context con) {
        this.context = con;
    }

    /**
     * Creates the instance on the first call; every later call returns that same instance,
     * whatever context it is given.
     */
    public static AdsHelper getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        instance = new AdsHelper(context);
        return instance;
    }

    // Returns true on every third call
    public static boolean shouldShowAd() {
        boolean showAd = false;

        // Trace from a fresh start: count 0 returns false and becomes 1, count 1 returns false and
        // becomes 2, and count 2 returns true and resets to 0.
        if (callCount == 2) {
            callCount = 0;
            showAd = true;
        } else {
            callCount++;
        }

        return showAd;
    }

    /**
     * Reports a connection only when an active network exists and is both available and connected;
     * with no active network the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.isAvailable()
                && activeNetwork.isConnected();
    }

    /**
     * Always returns a MoPubView. Offline, the view is returned with no ad unit set and no load
     * started, so nothing ever shows. Online, the banner is added to the given layout and the
     * layout is made visible only once a banner loads.
     */
    public MoPubView createMoPubBanner(final RelativeLayout layout) {
        MoPubView moPubView = new MoPubView(context);

        if (isNetworkAvailable()) {
            moPubView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
            moPubView.loadAd();
            moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {
                    // addView throws if the banner already has a parent, so the exception is
                    // caught and printed rather than escaping the ad callback.
                    try {
                        layout.addView(banner);
                        layout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed load leaves the layout untouched, so it keeps whatever visibility it
                // had before.
                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) { }

                @Override
                public void onBannerClicked(MoPubView banner) { }

                @Override
                public void onBannerExpanded(MoPubView banner) { }

                @Override
                public void onBannerCollapsed(MoPubView banner) { }
            });
        }

        return moPubView;
    }

    /**
     * The interstitial is created even when offline but is only loaded when online, so callers
     * cannot assume it is ready.
     */
    public MoPubInterstitial createMoPubInterstitial(Activity activity) {
        MoPubInterstitial interstitial = new MoPubInterstitial(activity, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");

        if (isNetworkAvailable()) { interstitial.load(); }
        return interstitial;
    }

    public void initStartApp(Activity activity) {
        StartAppSDK.init(activity, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);
    }

    /**
     * The context parameter shadows the field: the banner is built with the caller's context,
     * while the network check uses the stored one. Offline, nothing is added.
     */
    public void addStartAppBanner(Context context, RelativeLayout layout) {
        if (isNetworkAvailable()) {
            Banner banner = new Banner(context);
            layout.addView(banner);
        }
    }

    public void addStartAppBanner3D(Context context, RelativeLayout layout) {
        if (isNetworkAvailable()) {
            Banner3D banner3D = new Banner3D(context);
            layout.addView(banner3D);
        }
    }

    /**
     * Has no network check, so every call advances the shared counter, and two out of three calls
     * show nothing.
     */
    public void showStartAppAd(Activity activity) {
        if (shouldShowAd()) { StartAppAd.showAd(activity); }
    }

    /**
     * The network check runs first and short-circuits, so the counter only advances while online.
     * adMode must not be null, because equals is called on it.
     */
    public void showAdByMode(final StartAppAd startAppAd, StartAppAd.AdMode adMode) {
        if (isNetworkAvailable() && shouldShowAd()) {
            // The ad loads asynchronously, so it is shown once it has arrived.
            AdEventListener showWhenLoaded = new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    startAppAd.showAd();
                }

                // A failed load is dropped: nothing retries it and the counter is not rolled back.
                @Override
                public void onFailedToReceiveAd(Ad ad) { }
            };
            // VIDEO, AUTOMATIC and OFFERWALL are loaded as given; any other mode falls through to
            // a FULLPAGE load.
            if (adMode.equals(StartAppAd.AdMode.VIDEO)) {
                startAppAd.loadAd(StartAppAd.AdMode.VIDEO, showWhenLoaded);
            } else if (adMode.equals(StartAppAd.AdMode.AUTOMATIC)) {
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, showWhenLoaded);
            } else if (adMode.equals(StartAppAd.AdMode.OFFERWALL)) {
                startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL, showWhenLoaded);
            } else {
                startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE, showWhenLoaded);
            }
        }
    }

    /**
     * With showLogoSplash, the BLAZE theme shows the app name and logo at the given orientation,
     * with short minimum and maximum times. Otherwise the orientation is unused and the splash
     * shows the activity_splash layout.
     */
    public void showSplashAd(Activity activity, Bundle saveInstanceState, boolean showLogoSplash, SplashConfig.Orientation orientation) {
        if (showLogoSplash) {
            StartAppAd.showSplash(activity,
                    saveInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.BLAZE)
                            .setAppName(activity.getString(R.string.app_name))
                            .setLogo(R.drawable.apps_logo)
                            .setOrientation(orientation)
                            .setMaxAdDisplayTime(SplashConfig.MaxAdDisplayTime.SHORT)
                            .setMinSplashTime(SplashConfig.MinSplashTime.SHORT));
        } else {
            StartAppAd.showSplash(activity,
                    saveInstanceState, new SplashConfig().setTheme(SplashConfig.Theme.USER_DEFINED)
                            .setCustomScreen(R.layout.activity_splash));
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        instance.finalize();
    }
}
