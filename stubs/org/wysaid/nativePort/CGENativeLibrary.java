// Stand-in for the GPU filter library's native port (its native library can't load here): only keeps the image-loading callback.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);
        void loadImageOK(Bitmap bmp, Object arg);
    }

    static LoadImageCallback loadImageCallback;
    static Object loadImageArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        // Only stored, never called, unlike the library, which calls it to load a filter's images.
        loadImageCallback = callback;
        loadImageArg = arg;
    }
}
