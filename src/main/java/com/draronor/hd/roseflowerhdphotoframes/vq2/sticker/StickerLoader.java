package com.draronor.hd.roseflowerhdphotoframes.vq2.sticker;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Reads the sticker categories (the folders under assets/stickers) and their asset paths.
 */
public class StickerLoader {

    /**
     * The category folder names, sorted; empty when the folder can't be listed.
     */
    public static ArrayList<String> getCategories(Context context) {
        ArrayList<String> categories = new ArrayList<>();
        try {
            // The names are relative to "stickers".
            for (String name : context.getAssets().list("stickers")) {
                // Robolectric's asset list goes down into the folders: "<folder>/<file>".
                String category = name.split("/")[0];
                // Each category is kept once, since Robolectric gives one entry per file.
                if (!categories.contains(category)) {
                    categories.add(category);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sorted, so the order does not depend on how the assets are listed.
        Collections.sort(categories);
        return categories;
    }

    /**
     * "stickers/<category>/<file>" asset paths of one category.
     */
    public static ArrayList<String> getStickers(String category, Context context) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        // Unlike getCategories this throws when listing fails; an empty folder gives an empty
        // list.
        for (String file : context.getAssets().list("stickers/" + category)) {
            paths.add("stickers/" + category + "/" + file);
        }
        return paths;
    }
}
