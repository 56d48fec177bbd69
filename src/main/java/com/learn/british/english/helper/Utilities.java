/*
 * Turns a duration in milliseconds into clock text for display.
 */
package com.learn.british.english.helper;

import android.text.format.DateUtils;

public class Utilities {
    /**
     * Formats milliseconds as [h:]m:ss, e.g. 65000 gives "1:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / DateUtils.HOUR_IN_MILLIS;
        long minutes = (milliseconds % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
        long seconds = (milliseconds % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS;
        // Only seconds are zero-padded; hours appear only when non-zero. For example, 3725000
        // gives hours 1, minutes 2, seconds 5, which reads "1:2:05".
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }
}
