package com.draronor.hd.roseflowerhdphotoframes.vq2.utils;

import java.util.ArrayList;

/**
 * Filter rules in the renderer's config format, grouped for the effect lists, and the font and
 * pattern lists the editor fills from assets. FILTER_CONFIGS[i] for i below 8 is the first filter
 * of group i, since the effect list previews each group by its position.
 */
public class FilterUtils {

    /**
     * There is one name per effect group, in group order. The effect list shows one row per name.
     */
    public static final String[] EFFECT_NAMES = {
            "Bright", "Mono", "Vintage", "Warm", "Cool", "Vivid", "Soft", "Drama"
    };

    /**
     * Indexes 8 to 23 are the extra filters, two per group in order: group g uses 8 + 2g and 9 +
     * 2g. For example, group 3 uses {3, 14, 15}.
     */
    public static final String[] FILTER_CONFIGS = {
            "@adjust brightness 0.2",
            "@adjust saturation 0",
            "@curve R(0, 20)(128, 150)(255, 235)G(0, 10)(128, 128)(255, 220)B(0, 0)(128, 100)(255, 190)",
            "@adjust whitebalance 0.3 0",
            "@adjust whitebalance -0.3 0",
            "@adjust saturation 1.6",
            "@adjust contrast 0.7 @adjust brightness 0.1",
            "@adjust contrast 1.6",
            "@adjust brightness 0.35",
            "@adjust exposure 0.4",
            "@adjust saturation 0 @adjust contrast 1.4",
            "@adjust saturation 0 @curve RGB(0, 30)(255, 225)",
            "@adjust saturation 0.4 @vignette 0.1 0.9",
            "@curve RGB(0, 40)(128, 140)(255, 230) @adjust saturation 0.6",
            "@adjust whitebalance 0.5 0.1",
            "@adjust whitebalance 0.2 0 @adjust saturation 1.2",
            "@adjust whitebalance -0.5 0",
            "@adjust whitebalance -0.2 0 @adjust brightness 0.1",
            "@adjust saturation 1.4 @adjust contrast 1.2",
            "@adjust saturation 2 @adjust sharpen 1",
            "@adjust contrast 0.8 @adjust saturation 0.8",
            "@adjust brightness 0.15 @adjust contrast 0.6",
            "@adjust contrast 1.4 @vignette 0.1 0.8",
            "@adjust shadowhighlight -100 100 @adjust contrast 1.3"
    };

    /**
     * Each group is {g, 8 + 2g, 9 + 2g}, and every index must stay below FILTER_CONFIGS.length
     * (24). A new filter needs both a new array entry and a group index.
     */
    public static final int[] EFFECT_GROUP_0 = {0, 8, 9};
    public static final int[] EFFECT_GROUP_1 = {1, 10, 11};
    public static final int[] EFFECT_GROUP_2 = {2, 12, 13};
    public static final int[] EFFECT_GROUP_3 = {3, 14, 15};
    public static final int[] EFFECT_GROUP_4 = {4, 16, 17};
    public static final int[] EFFECT_GROUP_5 = {5, 18, 19};
    public static final int[] EFFECT_GROUP_6 = {6, 20, 21};
    public static final int[] EFFECT_GROUP_7 = {7, 22, 23};

    /**
     * Both lists stay empty until the editor's asset scan calls the setters. The getters hand out
     * the live list, not a copy.
     */
    private static ArrayList<String> fontList = new ArrayList<>();
    private static ArrayList<String> patternList = new ArrayList<>();

    /**
     * Entry 0 is "" (the default font), the others are "fonts/<file>" asset paths.
     */
    public static ArrayList<String> getFontList() {
        return fontList;
    }

    public static void setFontList(ArrayList<String> list) {
        // This replaces the reference. Lists the getter handed out earlier keep their old
        // contents.
        fontList = list;
    }

    /**
     * "file:///android_asset/pattern/<file>" entries.
     */
    public static ArrayList<String> getPatternList() {
        return patternList;
    }

    public static void setPatternList(ArrayList<String> list) {
        patternList = list;
    }
}
