package com.draronor.hd.roseflowerhdphotoframes.vq2.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draronor.adsconfig.AppController;
import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.draronor.hd.roseflowerhdphotoframes.vq2.helpers.ImageFileSaver;

import java.io.File;

/**
 * Shows one saved picture: the one at extra "position" in ViewAlbumActivity.albumPaths, or the
 * file at "imgfilePath" when "fromFrames" is set. Delete removes the file and answers 104 (reload
 * the album) or 103 (the album folder is now empty).
 */
public class ImageViewActivity extends TrackedActivity {

    private File imageFile;

    /**
     * A content Uri for the file (the system wallpaper cropper takes no file Uris), or null when
     * the file is missing.
     */
    public static Uri getImageUri(Context context, File file) {
        if (!file.exists()) {
            return null;
        }
        // getUriForFile only accepts a file under a path the provider with this authority shares;
        // it throws IllegalArgumentException otherwise.
        return FileProvider.getUriForFile(context, "com.draronor.hd.roseflowerhdphotoframes.vq2.fileprovider", file);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        // When fromFrames is set, position is never read, so ViewAlbumActivity.albumPaths is not
        // touched; otherwise a missing position means 0.
        if (getIntent().getBooleanExtra("fromFrames", false)) {
            imageFile = new File(getIntent().getStringExtra("imgfilePath"));
        } else {
            imageFile = new File(ViewAlbumActivity.albumPaths.get(getIntent().getIntExtra("position", 0)));
        }
        Glide.with(this).load(imageFile).into((ImageView) findViewById(R.id.img_full));

        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageFile.delete();
                File albumDir = ImageFileSaver.getAlbumDirectory(getApplicationContext(), AppController.appTitle);
                // The folder is listed after the delete and remade if missing, so removing its
                // last picture answers 103.
                setResult(albumDir.list().length == 0 ? 103 : 104);
                finish();
            }
        });
    }
}
