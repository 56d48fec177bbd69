/*
 * Capitalizes only the first character of a string and returns null or empty input unchanged.
 */
package com.welvotor.english.vocabulary.bypicture.helper;

import android.content.Context;

public class CommonHelper {

    public CommonHelper(Context context) {
    }

    public static String firstUpperCase(String text) {
        if (text == null || text.isEmpty())
            return text;
        // For "apple" this joins "A" and "pple" into "Apple"; toUpperCase follows the default
        // locale.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
