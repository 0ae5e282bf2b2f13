package com.draronor.hd.roseflowerhdphotoframes.vq2;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the tests: runs the main looper (Glide's results arrive there from its
 * executor) and puts a photo on the device.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper, with time passing, until the condition holds (5 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round advances the looper clock 20 ms and sleeps 10 ms so Glide's threads can
        // deliver. 500 rounds give 5 s of real time.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more, so a condition met in the last round still passes.
        assertTrue("condition not met in time", condition.call());
    }

    /** A solid-coloured JPEG photo on external storage, as a camera would leave it. */
    public static File photo(String name, int color, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // An existing file of the same name is overwritten.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
