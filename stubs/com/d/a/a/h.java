// Working replacement for the image chooser library's manager (ImageChooserManager): starts the gallery
// pick (291) or the camera (294) and copies the picture into the "bichooser" folder on external storage.
package com.d.a.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class h {

    private static final int PICK = 291;
    private static final int CAPTURE = 294;

    private final Activity activity;
    private final int requestCode;
    private g listener;
    private String capturePath;

    /** The flag (thumbnails in the library) is not used: c.b() is the chosen file itself. */
    public h(Activity activity, int requestCode, boolean flag) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void a(g listener) {
        this.listener = listener;
    }

    /** Restores the camera output path after the activity was recreated. */
    public void a(String path) {
        capturePath = path;
    }

    /** Starts the pick or the capture; returns the camera output path (null for a pick). */
    public String d() {
        Intent intent;
        if (requestCode == CAPTURE) {
            File file = newFile();
            capturePath = file.getAbsolutePath();
            Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        activity.startActivityForResult(intent, requestCode);
        return requestCode == CAPTURE ? capturePath : null;
    }

    /** Handles the result of d(): hands the picture's file, or an error, to the listener. */
    public void a(int requestCode, Intent data) {
        if (requestCode == CAPTURE) {
            if (capturePath != null && new File(capturePath).length() > 0) {
                listener.a(new c(capturePath));
            } else {
                listener.a("No picture was taken");
            }
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.a("No picture was chosen");
            return;
        }
        File file = newFile();
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException | SecurityException e) {
            file.delete();
            listener.a("Could not read the picture: " + e.getMessage());
            return;
        }
        listener.a(new c(file.getAbsolutePath()));
    }

    private static File newFile() {
        File folder = new File(Environment.getExternalStorageDirectory(), "bichooser");
        folder.mkdirs();
        return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
