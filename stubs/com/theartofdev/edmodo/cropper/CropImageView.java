// Working replacement for the cropper library's view class: only its Guidelines enum is used (the crop screen draws no guidelines).
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /**
     * Only ON here; the library's enum also has OFF and ON_TOUCH.
     */
    public enum Guidelines { ON }
}
