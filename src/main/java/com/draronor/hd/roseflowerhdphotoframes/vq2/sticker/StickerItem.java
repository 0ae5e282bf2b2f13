package com.draronor.hd.roseflowerhdphotoframes.vq2.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * One sticker of a StickerView: a drawable with its centre, its scale of the drawable's own size
 * and its opacity (0..255).
 */
public class StickerItem {

    final Drawable drawable;
    float x;
    float y;
    float scale = 1f;
    int alpha = 255;

    public StickerItem(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * A 200×100 drawable at scale 0.5 centred on (300, 300) gives (250, 275)–(350, 325); the casts
     * truncate.
     */
    Rect getBounds() {
        float halfWidth = drawable.getIntrinsicWidth() * scale / 2;
        float halfHeight = drawable.getIntrinsicHeight() * scale / 2;
        return new Rect((int) (x - halfWidth), (int) (y - halfHeight), (int) (x + halfWidth), (int) (y + halfHeight));
    }

    boolean contains(float px, float py) {
        return getBounds().contains((int) px, (int) py);
    }

    void draw(Canvas canvas) {
        // Bounds are set on every draw, so moving or scaling needs no other update.
        drawable.setBounds(getBounds());
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }
}
