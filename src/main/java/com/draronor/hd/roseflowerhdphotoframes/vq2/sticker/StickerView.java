package com.draronor.hd.roseflowerhdphotoframes.vq2.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds the photo and the frame (its children) and draws the stickers over them. A touch on a
 * sticker selects and drags it, two fingers scale it; other touches go to the children. The
 * selected sticker's opacity is set with a seek bar at the bottom of the view.
 */
public class StickerView extends RelativeLayout {

    /**
     * Drawing follows list order: the last sticker is on top and is the one a touch finds first.
     */
    private final ArrayList<StickerItem> stickers = new ArrayList<>();
    private final SeekBar seekBar;
    private StickerItem selected;
    private StickerItem touched;
    private float downX, downY, startX, startY, startSpacing, startScale;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        // 0..255 matches StickerItem.alpha, so the progress is the alpha itself.
        seekBar.setMax(255);
        // Hidden until a sticker is selected.
        seekBar.setVisibility(GONE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (selected != null) {
                    // Also runs for setProgress in select(), writing back the alpha the sticker
                    // already has.
                    selected.alpha = progress;
                    invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * The seek bar is added after the layout's children, so it lies over the photo.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(seekBar, params);
    }

    public SeekBar getseekbar() {
        return seekBar;
    }

    /**
     * Puts the sticker in the middle, at most half the view's smaller side, and selects it.
     */
    public void addSticker(StickerItem item) {
        // A 600×400 drawable in a 1080×1920 view: fit 540, size 600, scale 0.9. Smaller stickers
        // are never enlarged.
        int size = Math.max(item.drawable.getIntrinsicWidth(), item.drawable.getIntrinsicHeight());
        float fit = Math.min(getWidth(), getHeight()) / 2f;
        // Before layout the view is 0×0, so fit is 0 and the sticker keeps its scale.
        if (fit > 0 && size > fit) {
            item.scale = fit / size;
        }
        // Before layout this puts the centre at (0, 0).
        item.x = getWidth() / 2f;
        item.y = getHeight() / 2f;
        stickers.add(item);
        select(item);
    }

    private void select(StickerItem item) {
        selected = item;
        seekBar.setProgress(item.alpha);
        seekBar.setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Stickers are drawn after the children, so they lie over the photo, the frame and the
        // seek bar.
        super.dispatchDraw(canvas);
        for (StickerItem item : stickers) {
            item.draw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touched = null;
            // A down on the seek bar's strip skips the sticker search, so the bar gets it even
            // under a sticker.
            boolean onSeekBar = seekBar.getVisibility() == VISIBLE && event.getY() >= getHeight() - seekBar.getHeight();
            // The topmost sticker under the finger, the last drawn.
            for (int i = stickers.size() - 1; i >= 0 && !onSeekBar && touched == null; i--) {
                if (stickers.get(i).contains(event.getX(), event.getY())) {
                    touched = stickers.get(i);
                }
            }
            if (touched == null) {
                // With touched left null, the rest of this gesture goes to the children too.
                return super.dispatchTouchEvent(event);
            }
            select(touched);
            anchor(event, 0);
            return true;
        }
        if (touched == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // No distance check here; the move step ignores a start distance of 10 px or less.
                startSpacing = spacing(event);
                startScale = touched.scale;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on dragging with the finger that stays.
                anchor(event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Two fingers 100 px apart growing to 150 px take scale 1.0 to 1.5; the position
                // stays while scaling.
                if (event.getPointerCount() > 1 && startSpacing > 10f) {
                    touched.scale = startScale * spacing(event) / startSpacing;
                } else if (event.getPointerCount() == 1) {
                    touched.x = startX + event.getX() - downX;
                    touched.y = startY + event.getY() - downY;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the touch ends; the sticker stays selected with its seek bar shown.
                touched = null;
                break;
        }
        return true;
    }

    private void anchor(MotionEvent event, int pointerIndex) {
        downX = event.getX(pointerIndex);
        downY = event.getY(pointerIndex);
        startX = touched.x;
        startY = touched.y;
        // A spacing of 0 stops scaling until a new second finger lands.
        startSpacing = 0;
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes what the view shows as a JPEG; transparent parts come out white.
     */
    public void saveToFile(File file) {
        // Needs a laid-out view: createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha, so this white fill is what transparent parts become.
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
