// Stand-in for the GPU filter view (no GL, no native library): keeps the bitmap it is given and answers
// getResultBitmap with a copy of it, unfiltered; filter and intensity are only remembered.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class ImageGLSurfaceView extends View {

    /** Surface-created callback. */
    public interface b_2 {
        void a();
    }

    /** Display modes. */
    public enum a_2 {
        DISPLAY_ASPECT_FIT
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private b_2 surfaceCreatedCallback;
    private boolean surfaceCreated;
    private Bitmap bitmap;
    a_2 displayMode;
    String filterConfig;
    float filterIntensity = 1.0f;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called once: when the view is attached, or now if it already is. */
    public void setSurfaceCreatedCallback(b_2 callback) {
        surfaceCreatedCallback = callback;
        if (getWindowToken() != null) {
            onSurfaceCreated();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onSurfaceCreated();
    }

    private void onSurfaceCreated() {
        if (surfaceCreatedCallback != null && !surfaceCreated) {
            surfaceCreated = true;
            // Runs on the UI thread here; the library calls it on its GL thread once the surface
            // exists.
            surfaceCreatedCallback.a();
        }
    }

    public void setDisplayMode(a_2 mode) {
        displayMode = mode;
    }

    public void setImageBitmap(Bitmap bmp) {
        bitmap = bmp;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    /** Answers at once, on the calling thread; null when no bitmap was given yet. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }
}
