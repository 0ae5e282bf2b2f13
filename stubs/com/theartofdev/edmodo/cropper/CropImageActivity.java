// Working replacement for the cropper library's crop screen: shows the picture and a Crop button; a drag over the
// picture chooses the area (outlined over it), and Crop writes that area (cropRect, the whole picture when no drag
// gave at least 1x1 pixels) as a new JPEG in the cache folder and returns RESULT_OK.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private Bitmap bitmap;
    /** Area to crop, in the picture's pixels. */
    public Rect cropRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        try {
            InputStream in = getContentResolver().openInputStream(source);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            bitmap = null;
        }
        // A picture that can't be read ends the screen with no result set, so the caller gets a
        // cancel rather than the library's error result with its exception.
        if (bitmap == null) {
            finish();
            return;
        }
        cropRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new CropView(this);
        imageView.setImageBitmap(bitmap);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        layout.addView(crop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private void crop() {
        Bitmap area = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                area.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write also ends with no result, so the caller sees a cancel and not an
            // error.
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        finish();
    }

    /** Shows the picture with the chosen area outlined; a drag from finger down to finger up chooses it. */
    private class CropView extends ImageView implements View.OnTouchListener {
        private final Paint outline = new Paint();
        private float downX;
        private float downY;

        CropView(Context context) {
            super(context);
            outline.setStyle(Paint.Style.STROKE);
            outline.setStrokeWidth(4);
            outline.setColor(Color.YELLOW);
            setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else {
                choose(event.getX(), event.getY());
            }
            return true;
        }

        /**
         * Each new drag replaces the whole area, unlike the library's crop window, which is
         * resized by its edges and corners.
         */
        private void choose(float x, float y) {
            float[] points = {downX - getPaddingLeft(), downY - getPaddingTop(), x - getPaddingLeft(), y - getPaddingTop()};
            Matrix toPicture = new Matrix();
            getImageMatrix().invert(toPicture);
            toPicture.mapPoints(points);
            Rect area = new Rect(Math.round(Math.min(points[0], points[2])), Math.round(Math.min(points[1], points[3])),
                    Math.round(Math.max(points[0], points[2])), Math.round(Math.max(points[1], points[3])));
            if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || area.isEmpty()) {
                area.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            cropRect = area;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            RectF shown = new RectF(cropRect);
            getImageMatrix().mapRect(shown);
            shown.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(shown, outline);
        }
    }
}
