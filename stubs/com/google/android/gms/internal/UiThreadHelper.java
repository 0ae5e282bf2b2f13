// Stand-in for the Play services helper: runOnUiThread posts the runnable to the main looper.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class UiThreadHelper {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
