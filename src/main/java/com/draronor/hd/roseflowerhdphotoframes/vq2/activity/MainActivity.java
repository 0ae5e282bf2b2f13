/*
 * Launcher screen that starts the StartApp ads, shows three slides in a pager and runs the photo
 * flow. A Start tap builds the chooser with request code 291 and this activity as its listener.
 * onActivityResult hands the 291 result back to that chooser. Its callback a(c) opens the cropper,
 * and the crop result starts FramesActivity with the cropped Uri as the string extra "resultURI".
 * My Album opens ViewAlbumActivity.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.d.a.a.c;
import com.d.a.a.d;
import com.d.a.a.g;
import com.d.a.a.h;
import com.draronor.adsconfig.AdsHelper;
import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.draronor.hd.roseflowerhdphotoframes.vq2.adapters.SlidingImagesAdapter;
import com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker.AppConstants;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Launcher: starts the ads, shows the slides and offers Start (pick, crop, then edit a photo) and
 * My Album.
 */
public class MainActivity extends TrackedActivity implements View.OnClickListener, g {

    /**
     * Made anew on each Start tap; onActivityResult passes the 291 result to this same instance.
     */
    private h chooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised first, ahead of the splash ad and the banner added further down.
        AdsHelper adsHelper = AdsHelper.getInstance(this);
        adsHelper.initStartApp(this);
        adsHelper.showSplashAd(this, savedInstanceState, false, SplashConfig.Orientation.PORTRAIT);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new SlidingImagesAdapter(this, new ArrayList<>(Arrays.asList(
                R.drawable.slide_1, R.drawable.slide_2, R.drawable.slide_3))));
        // The banner's container comes from the layout, so this must follow setContentView.
        adsHelper.addStartAppBanner(this, (RelativeLayout) findViewById(R.id.relads));

        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons get this listener, so any other id is taken as Start.
        if (view.getId() == R.id.btn_album) {
            startActivity(new Intent(this, ViewAlbumActivity.class));
        } else {
            // 291: pick-picture request of the chooser, as in the album's empty placeholder
            chooser = new h(this, 291, false);
            chooser.a(this);
            // An exception from d() is only logged, so a failed start leaves the user here with no
            // message.
            try {
                chooser.d();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop does nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 291) {
            chooser.a(requestCode, data);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The Uri goes on as a string, so FramesActivity has to parse it back.
            Uri resultUri = CropImage.getActivityResult(data).b();
            startActivity(new Intent(this, FramesActivity.class).putExtra("resultURI", resultUri.toString()));
        }
    }

    @Override
    public void a(c image) {
        AppConstants.selectedImageUri = Uri.parse("file://" + image.b());
        // start(this) answers through onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(Uri.parse("file://" + image.a()))
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override
    public void a(String errorMessage) {
        // Chooser errors are shown as a long toast.
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Nothing is done for this callback.
     */
    @Override
    public void a(d images) {
    }
}
