package com.draronor.hd.roseflowerhdphotoframes.vq2.listener;

/**
 * Implemented by the sticker picker; a sticker page hands it the asset path of the tapped sticker.
 */
public interface StickerResultListener {
    void returnResult(String result);
}
