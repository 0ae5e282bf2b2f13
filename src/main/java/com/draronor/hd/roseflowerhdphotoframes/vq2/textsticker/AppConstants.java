package com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker;

import android.net.Uri;

/**
 * Values shared between the screens.
 */
public class AppConstants {

    /**
     * The picture last chosen in the image chooser; the editor opens it.
     */
    public static Uri selectedImageUri;

    public interface PermissionCallback {
        /**
         * Called only when every asked permission is already held, never after the system request.
         */
        void onPermissionGranted();
    }
}
