package com.draronor.hd.roseflowerhdphotoframes.vq2.listeners;

import com.draronor.hd.roseflowerhdphotoframes.vq2.views.BackAwareEditText;

/**
 * Implemented by the host of TextStickerFragment: receives the typed text when Done is pressed.
 */
public interface ImagePickListener {
    /**
     * Gets the view itself, so its text, typeface and paint come with it.
     */
    void onTextReady(BackAwareEditText text);
}
