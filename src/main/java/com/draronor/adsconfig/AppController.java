/*
 * Application subclass that installs MultiDex, creates AdsHelper with the application context,
 * builds the static appTitle and hands out one lazily created Volley request queue.
 */
package com.draronor.adsconfig;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.draronor.hd.roseflowerhdphotoframes.vq2.R;

public class AppController extends Application {

    private static final String TAG = AppController.class.getSimpleName();
    public static String appTitle = "";
    private static AppController instance;
    private RequestQueue requestQueue;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before instance is set, so AdsHelper is bound to the application context before any
        // activity can create it.
        AdsHelper.getInstance(getApplicationContext());
        instance = this;

        // Title is the app name followed by the last segment of the package name
        String packageName = getApplicationContext().getPackageName();
        // For a package name ending in ".vq2" the suffix is "vq2". With no dot, lastIndexOf gives
        // -1 and the whole name is used.
        String packageSuffix = packageName.substring(packageName.lastIndexOf(".") + 1);
        appTitle = getResources().getString(R.string.app_name) + " " + packageSuffix;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Created on first use with the application context and reused for every later request.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so they can all be cancelled together by TAG.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
