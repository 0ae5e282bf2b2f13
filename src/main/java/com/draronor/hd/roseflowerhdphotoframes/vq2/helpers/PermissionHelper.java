package com.draronor.hd.roseflowerhdphotoframes.vq2.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.AppConstants;

/**
 * Runs the callback at once when the permissions are held. Otherwise it asks for them: after a
 * rationale snackbar on the given view when the system says one is due, else straight away. The
 * callback does not run after the system request; the user taps again.
 */
public class PermissionHelper {

    /**
     * One code per kind, so a permission result can be told apart.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_STORAGE = 2;

    public static void requestCameraPermission(Activity activity, View view, String rationale,
                                               AppConstants.PermissionCallback callback) {
        request(activity, view, rationale, callback, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    public static void requestStoragePermission(Activity activity, View view, String rationale,
                                                AppConstants.PermissionCallback callback) {
        // Both storage permissions are asked together; the rationale check looks only at the
        // first.
        request(activity, view, rationale, callback, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    /**
     * True for an empty array; stops at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void request(final Activity activity, View view, String rationale,
                                AppConstants.PermissionCallback callback,
                                final String[] permissions, final int requestCode) {
        if (hasPermissions(activity, permissions)) {
            // Runs at once on the caller's thread, before request returns.
            callback.onPermissionGranted();
        } else if (view != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            // The editor may pass getCurrentFocus(), which can be null: then it asks straight away.
            Snackbar.make(view, rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
