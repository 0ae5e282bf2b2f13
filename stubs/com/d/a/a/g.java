// Working replacement for the image chooser library's listener (ImageChooserListener).
package com.d.a.a;

public interface g {
    /** One picture chosen. */
    void a(c image);

    /** Choosing failed. */
    void a(String error);

    /** Several pictures chosen (multi-pick, unused here). */
    void a(d images);
}
