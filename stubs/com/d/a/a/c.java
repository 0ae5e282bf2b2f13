// Working replacement for the image chooser library's chosen picture (ChosenImage): a file in the "bichooser" folder.
package com.d.a.a;

public class c {

    private final String path;

    public c(String path) {
        this.path = path;
    }

    /** Path of the chosen picture's file. */
    public String a() {
        return path;
    }

    /** Displayable path: the same file (no thumbnails are made). */
    public String b() {
        return path;
    }
}
