package com.draronor.hd.roseflowerhdphotoframes.vq2.helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * The album folder (Pictures/<title> on external storage, where getExternalStoragePublicDirectory
 * points on a device; Robolectric puts that one outside external storage, where the FileProvider
 * can't reach it) and new picture files in it.
 */
public class ImageFileSaver {

    /**
     * Makes the folder when it is missing.
     */
    public static File getAlbumDirectory(Context context, String title) {
        // Built on getExternalStorageDirectory, not getExternalStoragePublicDirectory, for the
        // Robolectric reason above.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + title);
        if (!dir.exists()) {
            // Made on any call that finds it missing, so callers can list it right after.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A new, empty, uniquely named .jpg in the album folder, or null when it can't be made. The name
     * starts with the time, so path order is save order.
     */
    public static File createImageFile(Context context, String title) {
        try {
            // createTempFile puts random digits between prefix and suffix, so two saves in the
            // same millisecond still get different names.
            return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", getAlbumDirectory(context, title));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
