/*
 * Clips the picture that ImageView draws to a circle, then strokes a ring over its edge. The
 * stroke width is set once to 3 dp, and only the colour can change later. onDraw rebuilds the clip
 * path from the current size on every draw, so it needs no size-change hook.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws its picture inside a circle with a border round it (white until setBorderColor).
 */
public class CircleImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 3 dp in pixels, so on a screen with density 2 the ring is 6 px wide.
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float border = borderPaint.getStrokeWidth();
        // The radius comes from the shorter side, so a 100x60 view gets radius 30, and the clip
        // circle is inset by the whole stroke, here to 24.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, radius - border, Path.Direction.CW);
        // The clip is undone by restore before the ring is drawn, so the ring is not clipped away.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
        // The ring is centred half a stroke in, at 27, so a 6 px stroke covers 24 to 30. Its inner
        // edge meets the clipped picture and its outer edge reaches the view's bounds.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - border / 2, borderPaint);
    }
}
