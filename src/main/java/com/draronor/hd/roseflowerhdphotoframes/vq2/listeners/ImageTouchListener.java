package com.draronor.hd.roseflowerhdphotoframes.vq2.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.draronor.hd.roseflowerhdphotoframes.vq2.sticker.StickerView;

/**
 * Moves the photo under the frame with one finger and zooms it with two, through the photo's
 * image matrix. The first touch switches the view to ScaleType.MATRIX, starting from the matrix
 * its layout scale type drew with, so the photo does not jump.
 */
public class ImageTouchListener implements View.OnTouchListener {

    /**
     * DRAG is set by any first finger; ZOOM only when two fingers are more than 10 px apart.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldDist;
    private int mode = NONE;

    /**
     * The frame, the sticker view and the bitmap the editor passes are not needed to move the
     * photo.
     */
    public ImageTouchListener(Context context, ImageView imageView, ImageView frameView,
                              StickerView stickerView, Bitmap bitmap) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only on the first touch ever; later gestures go on from the matrix the user
                // built.
                if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(imageView.getImageMatrix());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                }
                // Moves are applied to the matrix saved at gesture start, not added step by step,
                // so small errors don't pile up.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Two fingers 10 px or less apart leave the mode as it was, which also keeps
                // oldDist from being a tiny divisor.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // Fingers 200 px apart moving to 300 px give scale 1.5 about the midpoint
                    // taken at the second finger's down.
                    float scale = spacing(event) / oldDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture; the remaining finger moves nothing until
                // a new down.
                mode = NONE;
                break;
        }
        // Set on every event, even unchanged, so the view always shows this matrix.
        imageView.setImageMatrix(matrix);
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    /**
     * Uses pointers 0 and 1; only called with at least two fingers down.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
